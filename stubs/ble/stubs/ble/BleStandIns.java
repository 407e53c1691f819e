// Stand-in for the phone's surroundings on Bluetooth LE and Wi-Fi: a gateway and stand-alone devices in setup mode, the home's Wi-Fi, and the phone's radios and location.
package stubs.ble;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velrobex.smarthomesdk.transmission.bluetoothle.DKBluetoothLeService;

import org.robolectric.Robolectric;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * For each application the phone starts with Bluetooth and location on, at home in Taipei (on the
 * "HomeNet" Wi-Fi of HomeWifi when StandIns has put it on Wi-Fi, so call this after), with the
 * app's location and Bluetooth permissions granted; and in
 * Bluetooth range are a gateway, an IP cam and an Alarm Lite, each waiting in setup mode. Their
 * Bluetooth addresses change with every start, so each application meets devices the cloud has
 * not seen. Robolectric starts no service on bindService, so the SDK's GATT service
 * (DKBluetoothLeService, declared in the manifest) is created here and its binder handed over.
 */
public final class BleStandIns {

    public static final double LATITUDE = 25.0330;
    public static final double LONGITUDE = 121.5654;
    /** SDK peripheral types (DKPeripheralType) of the stand-alone devices. */
    public static final int IP_CAM = 0x8F;
    public static final int ALARM_LITE = 0x93;

    private static ScheduledExecutorService clock;
    private static int starts;
    private static GatewayDevice gateway;
    private static StandAloneDevice ipCam;
    private static StandAloneDevice alarmLite;

    private BleStandIns() {
    }

    public static synchronized void start(Application app) {
        if (clock != null) {
            clock.shutdownNow();
        }
        clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "ble-stand-ins");
            thread.setDaemon(true);
            return thread;
        });
        phone(app);
        bindGattService(app);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        int n = ++starts % 256;
        gateway = new GatewayDevice(adapter, String.format("C4:64:E3:10:20:%02X", n), HomeWifi.NETWORKS, clock);
        ipCam = new StandAloneDevice(adapter, String.format("C4:64:E3:10:30:%02X", n), IP_CAM, HomeWifi.NETWORKS, clock);
        alarmLite = new StandAloneDevice(adapter, String.format("C4:64:E3:10:40:%02X", n), ALARM_LITE, HomeWifi.NETWORKS, clock);
    }

    public static GatewayDevice gateway() {
        return gateway;
    }

    public static StandAloneDevice ipCam() {
        return ipCam;
    }

    public static StandAloneDevice alarmLite() {
        return alarmLite;
    }

    private static void phone(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);

        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LATITUDE);
        here.setLongitude(LONGITUDE);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);

        // The network the phone is on, when it is on Wi-Fi (StandIns chooses), is the home's first one.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        WifiInfo info = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        if (active != null && active.getType() == ConnectivityManager.TYPE_WIFI && info != null) {
            shadowOf(info).setSSID(HomeWifi.NETWORKS.get(0).ssid);
        }
    }

    private static void bindGattService(Application app) {
        Intent intent = new Intent(app, DKBluetoothLeService.class);
        DKBluetoothLeService service = Robolectric.buildService(DKBluetoothLeService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }
}
