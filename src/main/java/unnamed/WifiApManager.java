package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.info.DKWifiApInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Wi-Fi networks a gateway in setup reported over BLE (the add-gateway Wi-Fi list), and what
 * both add flows ask the phone and the user about Wi-Fi: the phone's own network, and a network's
 * password. A scan is running from the request until the gateway's report is in.
 */
public enum WifiApManager {
    INSTANCE;

    /** What the user gave for a network: its name, password, and whether it is hidden. */
    public interface OnWifiChosen {
        void onWifiChosen(String ssid, String password, boolean hidden);
    }

    private final List<DKWifiApInfo> wifiApList = new CopyOnWriteArrayList<>();
    private volatile boolean running;

    public List<DKWifiApInfo> getWifiApList() {
        return new ArrayList<>(wifiApList);
    }

    public boolean isRunning() {
        return running;
    }

    /** A scan was asked for: the last list is dropped until the gateway reports. */
    void startScan() {
        running = true;
        wifiApList.clear();
    }

    /** The gateway's report; null when it could not scan. The scan is over either way. */
    void setWifiApList(List<DKWifiApInfo> list) {
        wifiApList.clear();
        if (list != null) {
            wifiApList.addAll(list);
        }
        running = false;
    }

    public void stop() {
        running = false;
        wifiApList.clear();
    }

    /** The network the phone is on, without the quotes Android adds; null when it is on none. */
    static String currentSsid(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.isEmpty() || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Asks for a network's password, or with a null ssid for a hidden network's name and password.
     * Nothing is called back when the user cancels or leaves the name empty.
     */
    static void askWifi(Activity activity, final String ssid, final OnWifiChosen chosen) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_wifi_password, null);
        final EditText etSsid = view.findViewById(R.id.et_wifi_ssid);
        final EditText etPassword = view.findViewById(R.id.et_wifi_password);
        etSsid.setVisibility(ssid == null ? View.VISIBLE : View.GONE);
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DefaultDialogStyle))
                .setTitle(ssid == null ? activity.getString(R.string.addgw_wifi_hidden_title)
                        : String.format(activity.getString(R.string.addgw_wifi_password_title), ssid))
                .setView(view)
                .setPositiveButton(R.string.addgw_wifi_join, (dialog, which) -> {
                    String name = ssid != null ? ssid : etSsid.getText().toString().trim();
                    if (!name.isEmpty()) {
                        chosen.onWifiChosen(name, etPassword.getText().toString(), ssid == null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
