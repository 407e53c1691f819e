package unnamed;

/** The socket's safety-mode-on job failed; the code is the job's task id. */
public class SafetyModeOnErrorJob extends SimpleResult {
    public SafetyModeOnErrorJob(int taskId) {
        super(taskId);
    }
}
