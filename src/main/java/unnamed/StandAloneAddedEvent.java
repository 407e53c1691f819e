package unnamed;

/** The stand-alone device was added to the account and is in its device list. */
public class StandAloneAddedEvent {

    private final String macAddress;

    public StandAloneAddedEvent(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
