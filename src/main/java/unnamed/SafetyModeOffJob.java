package unnamed;

/** The power socket's safety mode was turned off (result of the job with this task id). */
public class SafetyModeOffJob extends DataResult {
    public SafetyModeOffJob(int taskId) {
        super(taskId);
    }
}
