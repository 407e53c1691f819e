package unnamed;

/** The search for unpaired peripherals failed: the SDK's result code and a message. */
public class SearchPeripheralFailedEvent {
    private final int resultCode;
    private final String message;

    public SearchPeripheralFailedEvent(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
