package unnamed;

/** The power socket's safety mode was turned on (result of the job with this task id). */
public class SafetyModeOnJob extends DataResult {
    public SafetyModeOnJob(int taskId) {
        super(taskId);
    }
}
