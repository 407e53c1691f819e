// Stand-in for a gateway in setup mode on Bluetooth LE: it reports its address, joins the home's Wi-Fi and registers itself with the cloud stand-in.
package stubs.ble;

import android.bluetooth.BluetoothAdapter;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import stubs.cloud.CloudStub;
import stubs.gateway.GatewayStub;

/**
 * A gateway being set up: it tells its MAC address, and once on the home's Wi-Fi and given its
 * name, the account's gateway key and a location, it registers itself with the cloud (which takes
 * it only for a key it knows and a MAC on that account's white list) and confirms.
 */
public final class GatewayDevice extends BleDevice {

    private volatile String name;

    GatewayDevice(BluetoothAdapter adapter, String address, List<HomeWifi.AccessPoint> surroundings,
                  ScheduledExecutorService clock) {
        super(adapter, address, -55, surroundings, clock);
    }

    /** The name it registered under, or null before. */
    public String name() {
        return name;
    }

    @Override
    int deviceType() {
        return GATEWAY_TYPE;
    }

    @Override
    int subType() {
        return 0;
    }

    @Override
    boolean command(String command, String[] fields) {
        switch (command) {
            case "CommandGatewayInfoConfig":
                String newName = text(fields[1]);
                String key = text(fields[3]);
                CloudStub.Handle cloud = CloudStub.running();
                int code = wifi == null || cloud == null ? -1
                        : cloud.registerGateway(key, macAddress(), newName,
                        Double.parseDouble(fields[5]), Double.parseDouble(fields[6]));
                if (code == 0) {
                    name = newName;
                    GatewayStub.running().add(macAddress()).setUpWithDevicesNearby();
                    notify(GATEWAY_INFO_CONFIG_SUCCESS, "");
                } else {
                    notify(USER_INFO_CONFIG_FAILED_INVALID_PARAM, "");
                }
                return true;
            default:
                return false;
        }
    }
}
