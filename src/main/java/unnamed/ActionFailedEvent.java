package unnamed;

/** Failure result of an alarm-settings job; the code is the job's task id. */
public class ActionFailedEvent extends SimpleResult {
    public ActionFailedEvent(int taskId) {
        super(taskId);
    }
}
