package unnamed;

/** The socket's safety-mode-off job failed; the code is the job's task id. */
public class SafetyModeOffErrorJob extends SimpleResult {
    public SafetyModeOffErrorJob(int taskId) {
        super(taskId);
    }
}
