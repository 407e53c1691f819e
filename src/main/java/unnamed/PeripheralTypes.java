/*
 * Builds the lists of peripheral types a home can use, choosing between two fixed lists by whether
 * HomeSettings reports the CENTRAL system type. getPeripheralTypes and requiredPeripheralTypes
 * make the same check. Each required type also appears in the supported list for the same system
 * type. Every method builds a new list on each call, so callers may change what they get without
 * affecting later calls, and no state is kept here.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

import java.util.ArrayList;
import java.util.List;

public class PeripheralTypes extends BaseConfig {

    /**
     * Query the peripheral types supported for the current system type
     *
     * @return List of supported peripheral types
     */
    public static ArrayList<DKPeripheralType> getPeripheralTypes() {
        // A null system type (a home with no devices yet) takes the default list.
        if (HomeSettings.SystemType.CENTRAL.equals(HomeSettings.INSTANCE.getSystemType())) {
            // The central list drops the alarm-central, siren, remote-key and repeater types and
            // adds the gateway and inlet-switch types, giving 13 entries against the default 15.
            return centralPeripheralTypes();
        } else {
            return defaultPeripheralTypes();
        }
    }

    /**
     * Insertion order is the order callers receive. The 15 entries include ALARM_CENTRAL, which
     * requiredPeripheralTypes demands outside central mode.
     */
    protected static ArrayList<DKPeripheralType> defaultPeripheralTypes() {
        ArrayList<DKPeripheralType> peripheralTypes = new ArrayList<>();
        peripheralTypes.add(DKPeripheralType.ALARM_CENTRAL);
        peripheralTypes.add(DKPeripheralType.HOME_DOOR);
        peripheralTypes.add(DKPeripheralType.MOTION_SENSOR);
        peripheralTypes.add(DKPeripheralType.SHOCK_DETECTOR);
        peripheralTypes.add(DKPeripheralType.SIREN);
        peripheralTypes.add(DKPeripheralType.SMOKE_DETECTOR);
        peripheralTypes.add(DKPeripheralType.ALARM_REMOTE_KEY);
        peripheralTypes.add(DKPeripheralType.IP_CAM);
        peripheralTypes.add(DKPeripheralType.POWER_PLUG);
        peripheralTypes.add(DKPeripheralType.WEATHER);
        peripheralTypes.add(DKPeripheralType.LIGHT_BULB);
        peripheralTypes.add(DKPeripheralType.RGB_LIGHT);
        peripheralTypes.add(DKPeripheralType.LED_ADAPTER);
        peripheralTypes.add(DKPeripheralType.THERMOSTAT);
        peripheralTypes.add(DKPeripheralType.BLE_REPEATER);
        return peripheralTypes;
    }

    /**
     * Holds 13 types. GATEWAY_PERIPHERAL and IP_CAM here match the two entries
     * requiredPeripheralTypes returns for a central system.
     */
    protected static ArrayList<DKPeripheralType> centralPeripheralTypes() {
        ArrayList<DKPeripheralType> peripheralTypes = new ArrayList<>();
        peripheralTypes.add(DKPeripheralType.GATEWAY_PERIPHERAL);
        peripheralTypes.add(DKPeripheralType.IP_CAM);
        peripheralTypes.add(DKPeripheralType.WEATHER);
        peripheralTypes.add(DKPeripheralType.POWER_PLUG);
        peripheralTypes.add(DKPeripheralType.LIGHT_BULB);
        peripheralTypes.add(DKPeripheralType.RGB_LIGHT);
        peripheralTypes.add(DKPeripheralType.LED_ADAPTER);
        peripheralTypes.add(DKPeripheralType.HOME_DOOR);
        peripheralTypes.add(DKPeripheralType.SMOKE_DETECTOR);
        peripheralTypes.add(DKPeripheralType.SHOCK_DETECTOR);
        peripheralTypes.add(DKPeripheralType.MOTION_SENSOR);
        peripheralTypes.add(DKPeripheralType.INLET_SWITCH);
        peripheralTypes.add(DKPeripheralType.THERMOSTAT);
        return peripheralTypes;
    }

    // package names of camera apps
    public static List<String> cameraAppPackages() {
        // Returns five fixed entries in a new list on every call.
        List<String> packageList = new ArrayList<>();
        packageList.add("com.dlink.mydlink");
        packageList.add("com.foscam.foscam");
        packageList.add("com.netgear.android");
        packageList.add("vivotek.iviewer2.app");
        packageList.add("com.ivy.camera");
        return packageList;
    }

    public static List<DKPeripheralType> requiredPeripheralTypes() {
        List<DKPeripheralType> required = new ArrayList<>();
        // Uses the same test as getPeripheralTypes, so a null system type also yields only
        // ALARM_CENTRAL.
        if (HomeSettings.SystemType.CENTRAL.equals(HomeSettings.INSTANCE.getSystemType())) {
            required.add(DKPeripheralType.GATEWAY_PERIPHERAL);
            required.add(DKPeripheralType.IP_CAM);
        } else {
            required.add(DKPeripheralType.ALARM_CENTRAL);
        }
        return required;
    }
}
