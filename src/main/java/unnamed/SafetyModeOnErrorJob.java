package unnamed;

/** Turning the power socket's safety mode on failed (the job with this task id). */
public class SafetyModeOnErrorJob extends SimpleResult {
    public SafetyModeOnErrorJob(int taskId) {
        super(taskId);
    }
}
