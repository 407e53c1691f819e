package unnamed;

/** Turning the power socket's safety mode off failed (task id). */
public class SafetyModeOffErrorJob extends SimpleResult {
    public SafetyModeOffErrorJob(int taskId) {
        super(taskId);
    }
}
