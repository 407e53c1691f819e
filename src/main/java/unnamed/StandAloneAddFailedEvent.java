package unnamed;

/** The stand-alone device's security setup or its registration with the cloud failed. */
public class StandAloneAddFailedEvent {

    private final int resultCode;

    public StandAloneAddFailedEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    /** The SDK's or the cloud's result code. */
    public int getResultCode() {
        return resultCode;
    }
}
