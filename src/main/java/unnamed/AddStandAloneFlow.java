package unnamed;

/**
 * Where the add-stand-alone-device flow began: ScreenNavigator's Back goes to SETTING_ADDDEVICE when it began
 * there, else to the device management screen, and resets the flow.
 */
public enum AddStandAloneFlow {
    INSTANCE;

    private boolean fromAddDevice;

    public boolean isFromAddDevice() {
        return fromAddDevice;
    }

    public void reset() {
        fromAddDevice = false;
    }
}
