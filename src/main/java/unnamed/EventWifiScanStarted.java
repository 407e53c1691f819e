package unnamed;

/** The device in setup was asked to scan for Wi-Fi networks. */
public class EventWifiScanStarted {}
