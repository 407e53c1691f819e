package unnamed;

/** The stand-alone device joined the Wi-Fi network it was given. */
public class EventWifiConnected {}
