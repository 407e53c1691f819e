package unnamed;

/**
 * A peripheral was added: the success result of a remote-key job (code = task id), or a pairing
 * that reports the new peripheral's MAC address (code -1, no job).
 */
public class PeripheralAddedEvent extends DataResult {
    private final String macAddress;

    public PeripheralAddedEvent(int taskId) {
        super(taskId);
        this.macAddress = null;
    }

    public PeripheralAddedEvent(String macAddress) {
        super(-1);
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
