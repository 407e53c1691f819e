package unnamed;

/** The socket's safety-mode-on job succeeded; the code is the job's task id. */
public class SafetyModeOnJob extends DataResult {
    public SafetyModeOnJob(int taskId) {
        super(taskId);
    }
}
