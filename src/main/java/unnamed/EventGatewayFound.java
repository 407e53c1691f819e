package unnamed;

/** The add-gateway or add-stand-alone flow found the device in setup mode; its Wi-Fi comes next. */
public class EventGatewayFound {

    private final String macAddress;

    public EventGatewayFound(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
