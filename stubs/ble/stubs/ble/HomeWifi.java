// Stand-in for the Wi-Fi networks around the home that the phone and the devices in setup see.
package stubs.ble;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The home's access points; the phone is on the first one. */
public final class HomeWifi {

    /** One access point: its name, signal (dBm), security (0 = open), channel width (MHz) and password. */
    public static final class AccessPoint {
        public final String ssid;
        public final int rssi;
        public final int security;
        public final int bandwidth;
        public final String password;

        AccessPoint(String ssid, int rssi, int security, int bandwidth, String password) {
            this.ssid = ssid;
            this.rssi = rssi;
            this.security = security;
            this.bandwidth = bandwidth;
            this.password = password;
        }
    }

    public static final List<AccessPoint> NETWORKS = Collections.unmodifiableList(Arrays.asList(
            new AccessPoint("HomeNet", -48, 4, 20, "homenet-2024"),
            new AccessPoint("HomeNet-5G", -61, 4, 80, "homenet-2024"),
            new AccessPoint("CornerCafe", -74, 0, 20, ""),
            new AccessPoint("Neighbour", -83, 4, 20, "q7!fenceline")));

    private HomeWifi() {
    }

    static AccessPoint find(List<AccessPoint> networks, String ssid) {
        for (AccessPoint ap : networks) {
            if (ap.ssid.equals(ssid)) {
                return ap;
            }
        }
        return null;
    }
}
