package unnamed;

/** A device row of the group list was selected for group control: its row and MAC address. */
public class PeripheralSelectedEvent {
    private final String macAddress;

    public PeripheralSelectedEvent(int position, String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
