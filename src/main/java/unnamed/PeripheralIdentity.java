package unnamed;

/** A peripheral's new status arrived (its page refreshed); names the peripheral by its MAC address. */
public class PeripheralIdentity {
    private final String macAddress;

    public PeripheralIdentity(int peripheralId, String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
