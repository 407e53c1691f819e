/*
 * DataResult that tags its status code with one of three event kinds.
 */
package unnamed;

public class TypedEventResult extends DataResult {

    public enum EventKind {
        ALARM,
        BATTERY_REPLACE_GRACE_TIME,
        OTHER
    }

    private EventKind kind;

    public TypedEventResult(int statusCode, EventKind kind) {
        super(statusCode);
        // A null kind is stored as is, so getKind then returns null.
        this.kind = kind;
    }

    public EventKind getKind() {
        return this.kind;
    }
}
