/*
 * Tags each row kind in GroupItemList with an int code; fromValue() maps 0 to 3 back to the kinds
 * and any other number, -1 included, to UNKNOWN.
 */
package unnamed;

public enum  GroupItemType {
    UNKNOWN(-1),
    GROUP(0),
    PERIPHERAL(1),
    UNCATEGORIZED(2),
    ADD_GROUP(3);

    private int value;
    private GroupItemType(int value) {
        this.value = value;
    }
    public static GroupItemType fromValue(int value) {
        switch(value) {
            case 0: return GROUP;
            case 1: return PERIPHERAL;
            case 2: return UNCATEGORIZED;
            case 3: return ADD_GROUP;
            default: return UNKNOWN;
        }
    }
    public int getValue() {
        return value;
    }
}
