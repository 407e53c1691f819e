package unnamed;

/** A device row of the group list was deselected for group control: its row and MAC address. */
public class PeripheralDeselectedEvent {
    private final String macAddress;

    public PeripheralDeselectedEvent(int position, String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
