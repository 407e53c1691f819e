package unnamed;

/** Failure result of a remote-key job; the code is the job's task id. */
public class PeripheralRemovedEvent extends SimpleResult {
    public PeripheralRemovedEvent(int taskId) {
        super(taskId);
    }
}
