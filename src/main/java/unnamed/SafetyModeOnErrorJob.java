package unnamed;

/** Turning the power socket's safety mode on failed (task id). */
public class SafetyModeOnErrorJob extends SimpleResult {
    public SafetyModeOnErrorJob(int taskId) {
        super(taskId);
    }
}
