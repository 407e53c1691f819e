package unnamed;

/**
 * Where the add-gateway flow began: ScreenNavigator's Back goes to SETTING_ADDDEVICE when it began
 * there, else to the device management screen, and resets the flow.
 */
public enum AddGatewayFlow {
    INSTANCE;

    private boolean fromAddDevice;

    public boolean isFromAddDevice() {
        return fromAddDevice;
    }

    public void reset() {
        fromAddDevice = false;
    }

    /** The flow starts from the add-device screen (SETTING_ADDDEVICE). */
    public void start() {
        fromAddDevice = true;
    }

    /** The add-device screen shows again: a flow started from it has ended. */
    public void resume() {
        fromAddDevice = false;
    }
}
