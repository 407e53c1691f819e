package unnamed;

/**
 * Posted with the request id when the status of an enable/disable request comes in.
 */
public class EnableStatusEvent extends DataResult {
    public EnableStatusEvent(int requestId) {
        super(requestId);
    }
}
