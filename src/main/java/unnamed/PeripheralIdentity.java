package unnamed;

/** A device card's peripheral got new data from the SDK: its id and MAC address, for whoever shows it. */
public class PeripheralIdentity {
    private final int peripheralId;
    private final String macAddress;

    public PeripheralIdentity(int peripheralId, String macAddress) {
        this.peripheralId = peripheralId;
        this.macAddress = macAddress;
    }

    public int getPeripheralId() {
        return peripheralId;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
