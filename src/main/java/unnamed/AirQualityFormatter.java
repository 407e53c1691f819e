/*
 * Keeps one shared table of the peripheral types offered as smart-link conditions, each with its
 * actions and one description string resource per action, and answers lookups from it by list
 * position, by type and by action. These lookups declare PeripheralInfoNotExistException for
 * anything the table or the icon switch does not hold. Action icons come from a fixed switch here
 * and type icons from PeripheralResources. For air-detector conditions, getThresholdValues and
 * getThresholdLabels return arrays read in parallel, and formatThreshold joins a value with the
 * label of its nearest threshold. The PM2.5 values depend on the detector's region, so that path
 * needs a peripheral id.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;

import static com.velrobex.smarthomesdk.def.DKSmartLinkAction.*;

/**
 * What can trigger a smart link: the peripheral types offered as conditions, in cover order, their
 * actions with descriptions and icons, and the air quality thresholds. PM2.5 thresholds follow the
 * AQI standard chosen for the detector (HomeSettings region, see AirQualityItem); VOC thresholds
 * are fixed. A threshold is shown by the name of the level it ends.
 */
public enum AirQualityFormatter {
    /**
     * Enum singleton: every caller shares this one table, so a refresh is seen by all of them.
     */
    INSTANCE;

    /**
     * Built once at class initialization. Each add names a type, its actions and then as many
     * description resources as actions, listed in the same order; LIGHT_BULB and RGB_LIGHT reuse
     * the same two strings. A type added here also needs its actions in getConditionIcon, or
     * getConditionIcon throws for them.
     */
    private final SmartLinkTypeList types = new SmartLinkTypeList()
            .add(DKPeripheralType.MOBILE_DEVICE, new DKSmartLinkAction[]{USER_ARRIVAL, USER_LEAVE},
                    R.string.managers_if_user_arrival, R.string.managers_if_user_leave)
            .add(DKPeripheralType.HOME_DOOR, new DKSmartLinkAction[]{HOME_DOOR_OPEN, HOME_DOOR_CLOSE},
                    R.string.managers_if_door_open, R.string.managers_if_door_close)
            .add(DKPeripheralType.MOTION_SENSOR, new DKSmartLinkAction[]{MOTION_SENSOR_MOTION_DETECTED, MOTION_SENSOR_SELF_MOTION_DETECTED},
                    R.string.managers_if_motion, R.string.managers_if_self_motion)
            .add(DKPeripheralType.SHOCK_DETECTOR, new DKSmartLinkAction[]{SHOCK_SENSOR_SHOCK_DETECTED},
                    R.string.managers_if_shock)
            .add(DKPeripheralType.SMOKE_DETECTOR, new DKSmartLinkAction[]{SMOKE_DETECTOR_SMOKE_DETECTED, SMOKE_DETECTOR_FIRE_DETECTED, SMOKE_DETECTOR_DROP, SMOKE_DETECTOR_MALFUNCTION},
                    R.string.managers_if_smoke, R.string.managers_if_fire, R.string.managers_if_smoke_dropped, R.string.managers_if_smoke_malfunction)
            .add(DKPeripheralType.WEATHER, new DKSmartLinkAction[]{WEATHER_TEMPERATURE_GREATER_THAN, WEATHER_TEMPERATURE_LESS_THAN, WEATHER_HUMIDITY_GREATER_THAN, WEATHER_HUMIDITY_LESS_THAN},
                    R.string.managers_if_temperature_above, R.string.managers_if_temperature_below, R.string.managers_if_humidity_above, R.string.managers_if_humidity_below)
            .add(DKPeripheralType.AIR_DETECTOR, new DKSmartLinkAction[]{AIR_DETECTOR_PM25_GREATER_THAN, AIR_DETECTOR_PM25_LESS_THAN, AIR_DETECTOR_VOC_GREATER_THAN, AIR_DETECTOR_VOC_LESS_THAN},
                    R.string.managers_if_pm25_above, R.string.managers_if_pm25_below, R.string.managers_if_voc_above, R.string.managers_if_voc_below)
            .add(DKPeripheralType.POWER_PLUG, new DKSmartLinkAction[]{POWER_PLUG_ON, POWER_PLUG_OFF},
                    R.string.managers_if_power_plug_on, R.string.managers_if_power_plug_off)
            .add(DKPeripheralType.LIGHT_BULB, new DKSmartLinkAction[]{LIGHT_BULB_ON, LIGHT_BULB_OFF},
                    R.string.managers_if_light_on, R.string.managers_if_light_off)
            .add(DKPeripheralType.INLET_SWITCH, new DKSmartLinkAction[]{INLET_SWITCH_ON, INLET_SWITCH_OFF},
                    R.string.managers_if_switch_on, R.string.managers_if_switch_off)
            .add(DKPeripheralType.POWER_SOCKET, new DKSmartLinkAction[]{POWER_SOCKET_ON, POWER_SOCKET_OFF},
                    R.string.managers_if_socket_on, R.string.managers_if_socket_off)
            .add(DKPeripheralType.LED_ADAPTER, new DKSmartLinkAction[]{LED_ADAPTER_ON, LED_ADAPTER_OFF},
                    R.string.managers_if_led_on, R.string.managers_if_led_off)
            .add(DKPeripheralType.RGB_LIGHT, new DKSmartLinkAction[]{RGB_LIGHT_ON, RGB_LIGHT_OFF},
                    R.string.managers_if_light_on, R.string.managers_if_light_off)
            .add(DKPeripheralType.RGB_LIGHT_STRIP, new DKSmartLinkAction[]{RGB_LIGHT_STRIP_ON, RGB_LIGHT_STRIP_OFF},
                    R.string.managers_if_strip_on, R.string.managers_if_strip_off)
            .add(DKPeripheralType.DOOR_LOCK, new DKSmartLinkAction[]{DOOR_LOCK_OPEN, DOOR_LOCK_CLOSE},
                    R.string.managers_if_lock_open, R.string.managers_if_lock_close)
            .add(DKPeripheralType.TAISEIA_AIR_CON, new DKSmartLinkAction[]{TAISEIA_AC_TEMPERATURE_GREATER_THAN, TAISEIA_AC_TEMPERATURE_LESS_THAN},
                    R.string.managers_if_air_con_above, R.string.managers_if_air_con_below)
            .add(DKPeripheralType.ALARM_CENTRAL, new DKSmartLinkAction[]{ALARM_SYSTEM_STATE_ALARM, ALARM_SYSTEM_STATE_SOS, ALARM_SYSTEM_STATE_SABOTAGE_ALARM},
                    R.string.managers_if_alarm, R.string.managers_if_sos, R.string.managers_if_sabotage)
            .add(DKPeripheralType.IP_CAM, new DKSmartLinkAction[]{IP_CAM_MOTION_DETECTED},
                    R.string.managers_if_cam_motion);

    /** The offered types follow the product's supported types, which login may change. */
    public void refresh() {
        types.refresh();
    }

    public int getItemCount() {
        // Count of positions the position-based lookups below accept.
        return types.size();
    }

    public DKPeripheralType getPeripheralType(int position) throws PeripheralInfoNotExistException {
        return types.typeAt(position);
    }

    public DKPeripheralType getPeripheralTypeAt(int position) throws PeripheralInfoNotExistException {
        // Same lookup as getPeripheralType.
        return types.typeAt(position);
    }

    public String getTypeName(int position) throws PeripheralInfoNotExistException {
        return types.nameAt(position);
    }

    public boolean isPeripheralExist(DKPeripheralType type) {
        // Calls SmartLinkTypeList's static exists rather than asking this table; isAvailable below
        // gives the same answer.
        return SmartLinkTypeList.exists(type);
    }

    public boolean isAvailable(DKPeripheralType type) {
        return isPeripheralExist(type);
    }

    public int getAvailableIcon(int position) throws PeripheralInfoNotExistException {
        return types.iconAt(position);
    }

    public int getUnavailableIcon(int position) throws PeripheralInfoNotExistException {
        // Called only for its exception: an out-of-range position throws instead of getting the
        // icon, and every valid position gets the same drawable.
        types.typeAt(position);
        return R.drawable.smart_link_cover_unavailable;
    }

    public DKPeripheralType getPeripheralTypeByAction(DKSmartLinkAction action) throws PeripheralInfoNotExistException {
        // Looks up in the table the type that the action belongs to.
        return types.typeOf(action);
    }

    public ArrayList<SmartLinkConditionItem> getConditionItems(DKPeripheralType type) throws PeripheralInfoNotExistException {
        // One item per action of the type, in the table's order, carrying the description as a
        // string resource id; getConditionName resolves the same id to text.
        ArrayList<SmartLinkConditionItem> items = new ArrayList<>();
        for (DKSmartLinkAction action : types.actions(type)) {
            items.add(new SmartLinkConditionItem(action, types.description(action)));
        }
        return items;
    }

    public String getConditionName(DKSmartLinkAction action) throws PeripheralInfoNotExistException {
        // Resolves through AppContext, so the application context must already be set.
        return AppContext.getContext().getString(types.description(action));
    }

    /** The same icons the smart link list shows for its conditions. */
    public int getConditionIcon(DKSmartLinkAction action) throws PeripheralInfoNotExistException {
        // A null action would make the switch throw NullPointerException; this turns it into the
        // same checked exception as an unlisted action.
        if (action == null) {
            throw new PeripheralInfoNotExistException();
        }
        switch (action) {
            case POWER_PLUG_ON:
                // The two plug actions pick coloured or plain icons on every call, from
                // PeripheralTypes.useColoredPowerIcons.
                return PeripheralTypes.useColoredPowerIcons() ? R.drawable.smart_link_ic_plug_on_colour : R.drawable.smart_link_ic_plug_on;
            case POWER_PLUG_OFF:
                return PeripheralTypes.useColoredPowerIcons() ? R.drawable.smart_link_ic_plug_off_colour : R.drawable.smart_link_ic_plug_off;
            case LIGHT_BULB_ON:
            // Bulb and RGB light share icons, as they share descriptions in the table.
            case RGB_LIGHT_ON:
                return R.drawable.smart_link_ic_light_on;
            case LIGHT_BULB_OFF:
            case RGB_LIGHT_OFF:
                return R.drawable.smart_link_ic_light_off;
            case INLET_SWITCH_ON:
                return R.drawable.smart_link_ic_switch_on;
            case INLET_SWITCH_OFF:
                return R.drawable.smart_link_ic_switch_off;
            case POWER_SOCKET_ON:
                return R.drawable.smart_link_ic_socket_on;
            case POWER_SOCKET_OFF:
                return R.drawable.smart_link_ic_socket_off;
            case LED_ADAPTER_ON:
                return R.drawable.smart_link_ic_led_on;
            case LED_ADAPTER_OFF:
                return R.drawable.smart_link_ic_led_off;
            case RGB_LIGHT_STRIP_ON:
                return R.drawable.smart_link_ic_light_strip_on;
            case RGB_LIGHT_STRIP_OFF:
                return R.drawable.smart_link_ic_light_strip_off;
            case WEATHER_HUMIDITY_GREATER_THAN:
            case WEATHER_HUMIDITY_LESS_THAN:
                return R.drawable.smart_link_ic_humidity;
            case WEATHER_TEMPERATURE_GREATER_THAN:
            case WEATHER_TEMPERATURE_LESS_THAN:
                return R.drawable.smart_link_ic_temperature;
            case HOME_DOOR_OPEN:
                return R.drawable.smart_link_ic_door_open;
            case HOME_DOOR_CLOSE:
                return R.drawable.smart_link_ic_door_closed;
            case SMOKE_DETECTOR_SMOKE_DETECTED:
                return R.drawable.smart_link_ic_smoke;
            case SMOKE_DETECTOR_FIRE_DETECTED:
                return R.drawable.smart_link_ic_fire;
            case SMOKE_DETECTOR_DROP:
                return R.drawable.smart_link_ic_smoke_dropped;
            case SMOKE_DETECTOR_MALFUNCTION:
                return R.drawable.smart_link_ic_smoke_malfunction;
            case SHOCK_SENSOR_SHOCK_DETECTED:
                return R.drawable.smart_link_ic_shock;
            case USER_ARRIVAL:
            case USER_LEAVE:
                return R.drawable.smart_link_ic_location;
            case MOTION_SENSOR_MOTION_DETECTED:
                return R.drawable.smart_link_ic_motion;
            case MOTION_SENSOR_SELF_MOTION_DETECTED:
                return R.drawable.smart_link_ic_self_motion;
            // All four air-detector conditions share one icon; only the description tells the
            // measure and direction apart.
            case AIR_DETECTOR_PM25_GREATER_THAN:
            case AIR_DETECTOR_PM25_LESS_THAN:
            case AIR_DETECTOR_VOC_GREATER_THAN:
            case AIR_DETECTOR_VOC_LESS_THAN:
                return R.drawable.smart_link_ic_air_quality;
            case DOOR_LOCK_CLOSE:
                return R.drawable.smart_link_ic_lock_closed;
            case DOOR_LOCK_OPEN:
                return R.drawable.smart_link_ic_lock_open;
            case TAISEIA_AC_TEMPERATURE_GREATER_THAN:
            case TAISEIA_AC_TEMPERATURE_LESS_THAN:
                return R.drawable.smart_link_ic_air_con;
            case ALARM_SYSTEM_STATE_ALARM:
            case ALARM_SYSTEM_STATE_SOS:
            case ALARM_SYSTEM_STATE_SABOTAGE_ALARM:
                return R.drawable.smart_link_ic_alarm;
            case IP_CAM_MOTION_DETECTED:
                return R.drawable.smart_link_ic_cam_video;
            default:
                // Every action in the types table has a case above, so this is reached only for
                // actions outside the table.
                throw new PeripheralInfoNotExistException();
        }
    }

    public int getActionIconResId(DKSmartLinkAction action) throws PeripheralInfoNotExistException {
        // Same as getConditionIcon.
        return getConditionIcon(action);
    }

    public int getIconResId(DKPeripheralType type) throws PeripheralInfoNotExistException {
        // Type icons come from PeripheralResources, not from the table's iconAt that
        // getAvailableIcon reads, so the two can differ.
        return PeripheralResources.INSTANCE.getIconResId(type);
    }

    public int format(DKPeripheralType type) throws PeripheralInfoNotExistException {
        // This overload returns the type's icon resource id; the three-argument format returns
        // text.
        return getIconResId(type);
    }

    /** PM2.5 thresholds of the detector's AQI standard, or the VOC thresholds; empty for other conditions. */
    public int[] getThresholdValues(DKSmartLinkAction condition, int peripheralId) {
        if (isPm25(condition)) {
            // An id the device manager does not know falls back to the TW_GB region instead of
            // failing.
            DKPeripheralInfo detector = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
            HomeSettings.Region region = detector == null
                    ? HomeSettings.Region.TW_GB
                    : HomeSettings.INSTANCE.getRegion(detector.getMacAddress());
            // Cloned so a caller changing the returned array does not change AirQualityItem's
            // shared thresholds.
            return AirQualityItem.getThresholds(region).clone();
        }
        if (isVoc(condition)) {
            return AirQualityItem.VOC_THRESHOLDS.clone();
        }
        // Any other condition, null included, gets an empty array, which formatThreshold treats as
        // no thresholds.
        return new int[0];
    }

    /** Names of the levels the thresholds end, in threshold order. */
    public String[] getThresholdLabels(DKSmartLinkAction condition) {
        int[] resIds;
        if (isPm25(condition)) {
            // Three level names per measure; formatThreshold indexes them with a position found in
            // the threshold values, so the two arrays are read as parallel.
            resIds = new int[]{R.string.managers_pm25_level_good, R.string.managers_pm25_level_light, R.string.managers_pm25_level_moderate};
        } else if (isVoc(condition)) {
            resIds = new int[]{R.string.managers_voc_level_excellent, R.string.managers_voc_level_good, R.string.managers_voc_level_average};
        } else {
            return new String[0];
        }
        String[] labels = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            // Each name is resolved through AppContext's resources.
            labels[i] = AppContext.getContext().getString(resIds[i]);
        }
        return labels;
    }

    /** Index of the threshold equal to the value, else of the nearest one; 0 for an empty list. */
    public int findThresholdIndex(int threshold, int[] thresholds) {
        // Starts at 0, so an empty list returns 0 without entering the loop. The strict less-than
        // keeps the earlier index on ties: with thresholds {10, 20, 30}, a value of 15 is 5 away
        // from both 10 and 20 and stays at index 0. A value of 26 moves to index 1 (6 away) and
        // then to index 2 (4 away).
        int best = 0;
        for (int i = 0; i < thresholds.length; i++) {
            if (Math.abs(thresholds[i] - threshold) < Math.abs(thresholds[best] - threshold)) {
                best = i;
            }
        }
        return best;
    }

    /** The level name of the threshold with its value, such as "Good (35)". */
    public String formatThreshold(int threshold, int peripheralId, DKSmartLinkAction condition) {
        String[] labels = getThresholdLabels(condition);
        int[] values = getThresholdValues(condition, peripheralId);
        // Non-air conditions, or an empty threshold list, show the bare number.
        if (labels.length == 0 || values.length == 0) {
            return String.valueOf(threshold);
        }
        // The number shown is the value passed in, not the matched threshold: with thresholds {10,
        // 20, 30}, 26 gives the third label followed by (26).
        return labels[findThresholdIndex(threshold, values)] + " (" + threshold + ")";
    }

    public String format(int threshold, int peripheralId, DKSmartLinkAction condition) {
        // Alias of formatThreshold.
        return formatThreshold(threshold, peripheralId, condition);
    }

    private static boolean isPm25(DKSmartLinkAction condition) {
        return condition == AIR_DETECTOR_PM25_GREATER_THAN || condition == AIR_DETECTOR_PM25_LESS_THAN;
    }

    private static boolean isVoc(DKSmartLinkAction condition) {
        return condition == AIR_DETECTOR_VOC_GREATER_THAN || condition == AIR_DETECTOR_VOC_LESS_THAN;
    }
}
