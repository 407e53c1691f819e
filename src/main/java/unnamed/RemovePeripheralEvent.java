package unnamed;

/** The remove button of a group row: the row's position and the group's id. */
public class RemovePeripheralEvent {
    private final int index;

    public RemovePeripheralEvent(int index, int groupId) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
