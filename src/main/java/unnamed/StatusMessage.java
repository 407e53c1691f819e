/*
 * Pairs an int status code with a message text, both fixed at construction.
 */
package unnamed;

public class StatusMessage {

    private int code;
    private String message;

    public StatusMessage(int code, String message) {
        this.code = code;
        // A null message is stored as empty text, so getMessage never returns null.
        this.message = message == null ? "" : message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
