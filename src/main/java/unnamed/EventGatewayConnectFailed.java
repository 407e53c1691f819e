package unnamed;

/** The gateway could not be told a Wi-Fi network, or could not join it. */
public class EventGatewayConnectFailed {

    private final int resultCode;

    public EventGatewayConnectFailed(int resultCode) {
        this.resultCode = resultCode;
    }

    /** The SDK's result code: the BLE message type of the gateway's refusal, or a transfer error. */
    public int getResultCode() {
        return resultCode;
    }
}
