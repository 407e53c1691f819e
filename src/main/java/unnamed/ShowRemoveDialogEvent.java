package unnamed;

/** A device row that cannot be controlled from the group was tapped: its row and peripheral id. */
public class ShowRemoveDialogEvent {
    private final int peripheralId;

    public ShowRemoveDialogEvent(int position, int peripheralId) {
        this.peripheralId = peripheralId;
    }

    public int getPeripheralId() {
        return peripheralId;
    }
}
