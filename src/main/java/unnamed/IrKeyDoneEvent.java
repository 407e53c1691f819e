package unnamed;

/** Failure of an IP camera request; the code is the request's task id. */
public class IrKeyDoneEvent extends SimpleResult {
    public IrKeyDoneEvent(int taskId) {
        super(taskId);
    }
}
