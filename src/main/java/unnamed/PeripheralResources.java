/*
 * Maps each SDK peripheral type to its Android string and drawable resource ids. It also keeps two
 * lists of peripheral types for the app: the supported types taken from HomeTabs and the visible
 * types taken from PeripheralTypes. The resource table is static and filled once when the class
 * initializes. The getters look a type up in it and throw PeripheralInfoNotExistException when the
 * type has no entry. On reload the lists are replaced rather than mutated, and callers only get
 * copies of them.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import java.util.ArrayList;
import java.util.HashMap;

public enum PeripheralResources {
    INSTANCE;

    /**
     * Keyed by type, with one ResourceIds per entry. A type absent from initResources has no
     * resources, and every getter throws for it.
     */
    private static final HashMap<DKPeripheralType, ResourceIds> resourcesByType;

    static {
        // Java builds enum constants before later static initializers run, so INSTANCE's
        // constructor runs before this map exists and must not touch it.
        resourcesByType = new HashMap<>();
        initResources();
    }

    /**
     * Both lists start empty and are then replaced by the constructor's loads.
     */
    private ArrayList<DKPeripheralType> supportedTypes;
    private ArrayList<DKPeripheralType> visibleTypes;

    /**
     * Both lists are assigned before INSTANCE is handed out. Neither load reads resourcesByType,
     * which is still null at this point.
     */
    PeripheralResources() {
        this.supportedTypes = new ArrayList<>();
        this.visibleTypes = new ArrayList<>();

        reloadSupportedTypes();
        loadVisibleTypes();

        boolean subscribeToRefresh = "brandalpha".equals("brandbeta");
        if (subscribeToRefresh) {
            subscribeToRefresh();
        }
    }

    /**
     * Each ResourceIds takes, in order, the name string, a string stored as listResId, one stored
     * as detailResId, the icon and the small icon. In these entries the desc string lands in
     * listResId and the title string in detailResId.
     */
    private static void initResources() {
        // The gateway uses its small drawable for both icon slots, so getIconResId and
        // getSmallIconResId return the same id.
        resourcesByType.put(DKPeripheralType.GATEWAY_PERIPHERAL, new ResourceIds(
                R.string.peripheral_gateway_name,
                R.string.peripheral_gateway_desc,
                R.string.peripheral_gateway_title,
                R.drawable.ic_device_gateway_small,
                R.drawable.ic_device_gateway_small
        ));
        resourcesByType.put(DKPeripheralType.AIR_DETECTOR, new ResourceIds(
                R.string.peripheral_air_detector_name,
                R.string.peripheral_air_detector_desc,
                R.string.peripheral_air_detector_title,
                R.drawable.ic_device_air_detector,
                R.drawable.ic_device_air_detector_small
        ));
        resourcesByType.put(DKPeripheralType.WEATHER, new ResourceIds(
                R.string.peripheral_weather_name,
                R.string.peripheral_weather_desc,
                R.string.peripheral_weather_title,
                R.drawable.ic_device_weather,
                R.drawable.ic_device_weather_small
        ));
        // The power plug entry picks its drawables by PeripheralTypes.hasAltIcons, which is read
        // once during class initialization. A later change in that answer does not update the
        // table.
        resourcesByType.put(DKPeripheralType.POWER_PLUG, PeripheralTypes.hasAltIcons()
                ? new ResourceIds(R.string.peripheral_power_plug_name,
                R.string.peripheral_power_plug_desc,
                R.string.peripheral_power_plug_title,
                R.drawable.ic_device_power_plug_alt,
                R.drawable.ic_device_power_plug_alt_small
        )
                : new ResourceIds(R.string.peripheral_power_plug_name,
                R.string.peripheral_power_plug_desc,
                R.string.peripheral_power_plug_title,
                R.drawable.ic_device_power_plug,
                R.drawable.ic_device_power_plug_small
        ));

        resourcesByType.put(DKPeripheralType.LIGHT_BULB, new ResourceIds(
                R.string.peripheral_light_bulb_name,
                R.string.peripheral_light_bulb_desc,
                R.string.peripheral_light_bulb_title,
                R.drawable.ic_device_light_bulb,
                R.drawable.ic_device_light_bulb_small
        ));
        resourcesByType.put(DKPeripheralType.HOME_DOOR, new ResourceIds(
                R.string.peripheral_home_door_name,
                R.string.peripheral_home_door_desc,
                R.string.peripheral_home_door_title,
                R.drawable.ic_device_home_door,
                R.drawable.ic_device_home_door_small
        ));
        resourcesByType.put(DKPeripheralType.SMOKE_DETECTOR, new ResourceIds(
                R.string.peripheral_smoke_detector_name,
                R.string.peripheral_smoke_detector_desc,
                R.string.peripheral_smoke_detector_title,
                R.drawable.ic_device_smoke_detector,
                R.drawable.ic_device_smoke_detector_small
        ));
        resourcesByType.put(DKPeripheralType.SHOCK_DETECTOR, new ResourceIds(
                R.string.peripheral_shock_detector_name,
                R.string.peripheral_shock_detector_desc,
                R.string.peripheral_shock_detector_title,
                R.drawable.ic_device_shock_detector,
                R.drawable.ic_device_shock_detector_small
        ));
        resourcesByType.put(DKPeripheralType.INLET_SWITCH, new ResourceIds(
                R.string.peripheral_inlet_switch_name,
                R.string.peripheral_inlet_switch_desc,
                R.string.peripheral_inlet_switch_title,
                R.drawable.ic_device_inlet_switch,
                R.drawable.ic_device_inlet_switch_small
        ));
        resourcesByType.put(DKPeripheralType.MOTION_SENSOR, new ResourceIds(
                R.string.peripheral_motion_sensor_name,
                R.string.peripheral_motion_sensor_desc,
                R.string.peripheral_motion_sensor_title,
                R.drawable.ic_device_motion_sensor,
                R.drawable.ic_device_motion_sensor_small
        ));
        resourcesByType.put(DKPeripheralType.THERMOSTAT, new ResourceIds(
                R.string.peripheral_thermostat_name,
                R.string.peripheral_thermostat_desc,
                R.string.peripheral_thermostat_title,
                R.drawable.ic_device_thermostat,
                R.drawable.ic_device_thermostat_small
        ));
        resourcesByType.put(DKPeripheralType.POWER_SOCKET, new ResourceIds(
                R.string.peripheral_power_socket_name,
                R.string.peripheral_power_socket_desc,
                R.string.peripheral_power_socket_title,
                R.drawable.ic_device_power_socket,
                R.drawable.ic_device_power_socket_small
        ));
        resourcesByType.put(DKPeripheralType.DOOR_LOCK, new ResourceIds(
                R.string.peripheral_door_lock_name,
                R.string.peripheral_door_lock_desc,
                R.string.peripheral_door_lock_title,
                R.drawable.ic_device_door_lock,
                R.drawable.ic_device_door_lock_small
        ));
        resourcesByType.put(DKPeripheralType.IR_REMOTE, new ResourceIds(
                R.string.peripheral_ir_remote_name,
                R.string.peripheral_ir_remote_desc,
                R.string.peripheral_ir_remote_title,
                R.drawable.ic_device_ir_remote,
                R.drawable.ic_device_ir_remote_small
        ));
        // The alarm central, BLE repeater, air conditioner, alarm lite and dehumidifier entries
        // likewise reuse one drawable for both icon sizes.
        resourcesByType.put(DKPeripheralType.ALARM_CENTRAL, new ResourceIds(
                R.string.peripheral_alarm_central_name,
                R.string.peripheral_alarm_central_desc,
                R.string.peripheral_alarm_central_title,
                R.drawable.ic_device_alarm_central,
                R.drawable.ic_device_alarm_central
        ));
        resourcesByType.put(DKPeripheralType.SIREN, new ResourceIds(
                R.string.peripheral_siren_name,
                R.string.peripheral_siren_desc,
                R.string.peripheral_siren_title,
                R.drawable.ic_device_siren,
                R.drawable.ic_device_siren_small
        ));

        resourcesByType.put(DKPeripheralType.ALARM_REMOTE_KEY, new ResourceIds(
                R.string.peripheral_alarm_remote_key_name,
                R.string.peripheral_alarm_remote_key_desc,
                R.string.peripheral_alarm_remote_key_title,
                R.drawable.ic_device_alarm_remote_key,
                R.drawable.ic_device_alarm_remote_key_small
        ));

        resourcesByType.put(DKPeripheralType.LED_ADAPTER, new ResourceIds(
                R.string.peripheral_led_adapter_name,
                R.string.peripheral_led_adapter_desc,
                R.string.peripheral_led_adapter_title,
                R.drawable.ic_device_led_adapter,
                R.drawable.ic_device_led_adapter_small
        ));

        // RGB light reuses the light bulb's large icon but has its own small icon.
        resourcesByType.put(DKPeripheralType.RGB_LIGHT, new ResourceIds(
                R.string.peripheral_rgb_light_name,
                R.string.peripheral_rgb_light_desc,
                R.string.peripheral_rgb_light_title,
                R.drawable.ic_device_light_bulb,
                R.drawable.ic_device_rgb_light_small
        ));

        resourcesByType.put(DKPeripheralType.BLE_REPEATER, new ResourceIds(
                R.string.peripheral_ble_repeater_name,
                R.string.peripheral_ble_repeater_desc,
                R.string.peripheral_ble_repeater_title,
                R.drawable.ic_device_ble_repeater,
                R.drawable.ic_device_ble_repeater
        ));

        resourcesByType.put(DKPeripheralType.IP_CAM, new ResourceIds(
                R.string.peripheral_ip_cam_name,
                R.string.peripheral_ip_cam_desc,
                R.string.peripheral_ip_cam_title,
                R.drawable.ic_device_ip_cam,
                R.drawable.ic_device_ip_cam_small
        ));

        // The air conditioner passes its desc string for both listResId and detailResId. The
        // dehumidifier passes its name string for all three string slots, so those getters return
        // the same id for these types.
        resourcesByType.put(DKPeripheralType.TAISEIA_AIR_CON, new ResourceIds(
                R.string.peripheral_air_con_name,
                R.string.peripheral_air_con_desc,
                R.string.peripheral_air_con_desc,
                R.drawable.ic_device_air_con,
                R.drawable.ic_device_air_con
        ));

        resourcesByType.put(DKPeripheralType.RGB_LIGHT_STRIP, new ResourceIds(
                R.string.peripheral_light_strip_name,
                R.string.peripheral_light_strip_desc,
                R.string.peripheral_light_strip_title,
                R.drawable.ic_device_light_strip,
                R.drawable.ic_device_light_strip_small
        ));

        resourcesByType.put(DKPeripheralType.ALARM_LITE, new ResourceIds(
                R.string.peripheral_alarm_lite_name,
                R.string.peripheral_alarm_lite_desc,
                R.string.peripheral_alarm_lite_title,
                R.drawable.ic_device_alarm_lite,
                R.drawable.ic_device_alarm_lite
        ));

        resourcesByType.put(DKPeripheralType.TAISEIA_DEHUMIDIFIER, new ResourceIds(
                R.string.peripheral_dehumidifier_name,
                R.string.peripheral_dehumidifier_name,
                R.string.peripheral_dehumidifier_name,
                R.drawable.ic_device_dehumidifier,
                R.drawable.ic_device_dehumidifier
        ));
    }

    /**
     * Replaces the list reference instead of changing the list, so copies handed out earlier keep
     * the old contents.
     */
    public void reloadSupportedTypes() {
        supportedTypes = HomeTabs.getPeripheralTypes();
    }

    /**
     * On each DeviceEvent from the bus, the supported list is re-read from HomeTabs, and other
     * events are ignored. The error handler only logs, and under RxJava an error ends the
     * subscription, so refreshes stop after the first error.
     */
    private void subscribeToRefresh() {
        EventBus.INSTANCE.toObservable()
                .subscribe(event -> {
                    if (event instanceof DeviceEvent) {
                        supportedTypes = HomeTabs.getPeripheralTypes();
                    }
                }, error -> {
                    Logger.error("RxJava error");
                });
    }

    /**
     * Null and unknown types both throw rather than return a default id.
     */
    public int getNameResId(DKPeripheralType type) throws PeripheralInfoNotExistException {
        if (type == null || !resourcesByType.containsKey(type)) {
            throw new PeripheralInfoNotExistException();
        }
        return resourcesByType.get(type).nameResId;
    }

    public int getSmallIconResId(DKPeripheralType type) throws PeripheralInfoNotExistException {
        if (type == null || !resourcesByType.containsKey(type)) {
            throw new PeripheralInfoNotExistException();
        }
        return resourcesByType.get(type).smallIconResId;
    }

    /**
     * checkPeripheralType also rejects null, since no null key is ever put into the map. So these
     * three getters fail the same way as getNameResId.
     */
    public int getIconResId(DKPeripheralType type) throws PeripheralInfoNotExistException {
        checkPeripheralType(type);

        return resourcesByType.get(type).iconResId;
    }

    public int getListResId(DKPeripheralType type) throws PeripheralInfoNotExistException {
        checkPeripheralType(type);

        return resourcesByType.get(type).listResId;
    }

    public int getDetailResId(DKPeripheralType type) throws PeripheralInfoNotExistException {
        checkPeripheralType(type);

        return resourcesByType.get(type).detailResId;
    }

    public void checkPeripheralType(DKPeripheralType type) throws PeripheralInfoNotExistException {
        if (!resourcesByType.containsKey(type)) {
            throw new PeripheralInfoNotExistException();
        }
    }

    /**
     * ArrayList.clone makes a shallow copy, so callers may add or remove types without changing
     * this list, while the enum values inside are shared.
     */
    public ArrayList<DKPeripheralType> getSupportedTypes() {
        return (ArrayList<DKPeripheralType>) supportedTypes.clone();
    }

    /**
     * The cast needs requiredPeripheralTypes to return an ArrayList at run time; any other List
     * type throws ClassCastException here.
     */
    public void loadVisibleTypes() {
        visibleTypes = (ArrayList<DKPeripheralType>) PeripheralTypes.requiredPeripheralTypes();
    }

    public ArrayList<DKPeripheralType> getVisibleTypes() {
        return (ArrayList<DKPeripheralType>) visibleTypes.clone();
    }

    /**
     * Fixed set of resource ids for one type, whose fields the getters above read directly.
     */
    static class ResourceIds {
        final int nameResId;
        final int listResId;
        final int detailResId;
        final int iconResId;
        final int smallIconResId;

        public ResourceIds(int nameResId, int listResId, int detailResId, int iconResId, int smallIconResId) {
            this.nameResId = nameResId;
            this.listResId = listResId;
            this.detailResId = detailResId;
            this.iconResId = iconResId;
            this.smallIconResId = smallIconResId;
        }
    }
}
