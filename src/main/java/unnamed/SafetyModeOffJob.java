package unnamed;

/** The socket's safety-mode-off job succeeded; the code is the job's task id. */
public class SafetyModeOffJob extends DataResult {
    public SafetyModeOffJob(int taskId) {
        super(taskId);
    }
}
