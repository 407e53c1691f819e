package unnamed;

/** Turning the power socket's safety mode off failed (the job with this task id). */
public class SafetyModeOffErrorJob extends SimpleResult {
    public SafetyModeOffErrorJob(int taskId) {
        super(taskId);
    }
}
