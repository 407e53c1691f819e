package unnamed;

/**
 * A request failed. The code names the request (for a notification or history job, the same code
 * a success reports as IntValue); getValue and getEventId both return it.
 */
public class ErrorEvent {
    private final int code;

    public ErrorEvent(int code) {
        this.code = code;
    }

    public int getValue() {
        return code;
    }

    public int getEventId() {
        return code;
    }
}
