package unnamed;

/** The device in setup reported the Wi-Fi networks it sees; WifiApManager and StandAloneManager hold them. */
public class EventWifiListUpdated {}
