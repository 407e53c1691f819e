package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads whether Bluetooth, location and a network are on, as the setup screens and device cards
 * need them.
 */
public enum BleLocationStateProvider {
    INSTANCE;

    /** Which of Bluetooth and location is off. */
    public enum State {
        ALL_OK,
        NO_BLE,
        NO_LOCATION,
        NO_BOTH
    }

    public enum NetworkType {
        WIFI,
        MOBILE,
        NONE
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) AppContext.get().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public State getState() {
        boolean ble = isBluetoothEnabled();
        boolean location = isLocationEnabled();
        if (ble && location) return State.ALL_OK;
        if (location) return State.NO_BLE;
        if (ble) return State.NO_LOCATION;
        return State.NO_BOTH;
    }

    public NetworkType getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NetworkType.NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    public boolean isConnectionAvailable() {
        return getNetworkType() != NetworkType.NONE;
    }

    /** Same as getState: which of Bluetooth and location is off. */
    public State getBleLocationState() {
        return getState();
    }

    public State getLocationState() {
        return getState();
    }

    /** Same as getNetworkType. */
    public NetworkType getConnectionType() {
        return getNetworkType();
    }

    /** Bluetooth is on, so BLE scanning and control can work. */
    public boolean isBleReady() {
        return isBluetoothEnabled();
    }

    public boolean isBleAvailable() {
        return isBluetoothEnabled();
    }

    /** A network connection is up. */
    public boolean isConnectionReady() {
        return isConnectionAvailable();
    }

    public boolean isNetworkAvailable() {
        return isConnectionAvailable();
    }

    /**
     * The cloud can be reached: a network connection is up. Adding a device needs it, and
     * without it gateway readings are shown as offline.
     */
    public boolean isEnabled() {
        return isConnectionAvailable();
    }
}
