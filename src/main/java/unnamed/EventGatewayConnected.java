package unnamed;

/** The gateway joined the Wi-Fi network it was given. */
public class EventGatewayConnected {}
