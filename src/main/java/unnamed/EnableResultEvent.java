package unnamed;

/**
 * Posted with the request id when an enable/disable request fails.
 */
public class EnableResultEvent extends SimpleResult {
    public EnableResultEvent(int requestId) {
        super(requestId);
    }
}
