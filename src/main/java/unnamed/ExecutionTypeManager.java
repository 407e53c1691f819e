/*
 * Answers list and lookup questions about smart link executions from one fixed SmartLinkTypeList
 * built when the enum is first used. Position getters serve a cover list indexed from 0; type and
 * action getters give a type's actions, their description string ids and icons. Every lookup goes
 * to that list or to its static helpers, and a string id becomes text only in getExecutionName.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;

import java.util.ArrayList;

import static com.velrobex.smarthomesdk.def.DKSmartLinkAction.*;

/**
 * What a smart link can do: the peripheral types offered as executions, in cover order, and the
 * actions of each type.
 */
public enum ExecutionTypeManager {
    INSTANCE;

    /**
     * Each add gives a type, its actions and then one string id per action; in every row here the
     * counts match, and the order of the thirteen rows is the order of positions. RGB_LIGHT reuses
     * the light bulb's on and off strings, and THERMOSTAT is the only type with three actions.
     */
    private final SmartLinkTypeList types = new SmartLinkTypeList()
            .add(DKPeripheralType.POWER_PLUG, new DKSmartLinkAction[]{POWER_PLUG_ON, POWER_PLUG_OFF},
                    R.string.managers_do_power_plug_on, R.string.managers_do_power_plug_off)
            .add(DKPeripheralType.LIGHT_BULB, new DKSmartLinkAction[]{LIGHT_BULB_ON, LIGHT_BULB_OFF},
                    R.string.managers_do_light_on, R.string.managers_do_light_off)
            .add(DKPeripheralType.INLET_SWITCH, new DKSmartLinkAction[]{INLET_SWITCH_ON, INLET_SWITCH_OFF},
                    R.string.managers_do_switch_on, R.string.managers_do_switch_off)
            .add(DKPeripheralType.POWER_SOCKET, new DKSmartLinkAction[]{POWER_SOCKET_ON, POWER_SOCKET_OFF},
                    R.string.managers_do_socket_on, R.string.managers_do_socket_off)
            .add(DKPeripheralType.LED_ADAPTER, new DKSmartLinkAction[]{LED_ADAPTER_ON, LED_ADAPTER_OFF},
                    R.string.managers_do_led_on, R.string.managers_do_led_off)
            .add(DKPeripheralType.RGB_LIGHT, new DKSmartLinkAction[]{RGB_LIGHT_RGB_CONTROL, RGB_LIGHT_OFF},
                    R.string.managers_do_light_on, R.string.managers_do_light_off)
            .add(DKPeripheralType.RGB_LIGHT_STRIP, new DKSmartLinkAction[]{RGB_LIGHT_STRIP_ON, RGB_LIGHT_STRIP_OFF},
                    R.string.managers_do_strip_on, R.string.managers_do_strip_off)
            .add(DKPeripheralType.THERMOSTAT, new DKSmartLinkAction[]{THERMOSTAT_ADJUST_TEMPERATURE, THERMOSTAT_AUTOMATIC_MODE, THERMOSTAT_SHUTDOWN},
                    R.string.managers_do_thermostat_adjust, R.string.managers_do_thermostat_auto, R.string.managers_do_thermostat_off)
            .add(DKPeripheralType.SMOKE_DETECTOR, new DKSmartLinkAction[]{SMOKE_DETECTOR_TRIGGER_ALARM},
                    R.string.managers_do_smoke_alarm)
            .add(DKPeripheralType.IR_REMOTE, new DKSmartLinkAction[]{IR_REMOTE_LAUNCH},
                    R.string.managers_do_ir_remote)
            .add(DKPeripheralType.IP_CAM, new DKSmartLinkAction[]{IP_CAM_VIDEO_EVENT, IP_CAM_JPEG_EVENT},
                    R.string.managers_do_cam_video, R.string.managers_do_cam_snapshot)
            .add(DKPeripheralType.TAISEIA_AIR_CON, new DKSmartLinkAction[]{TAISEIA_AC_ON, TAISEIA_AC_OFF},
                    R.string.managers_do_air_con_on, R.string.managers_do_air_con_off)
            .add(DKPeripheralType.TAISEIA_DEHUMIDIFIER, new DKSmartLinkAction[]{TAISEIA_DH_ON, TAISEIA_DH_OFF},
                    R.string.managers_do_dehumidifier_on, R.string.managers_do_dehumidifier_off);

    /**
     * The count of rows held by the types list.
     */
    public int getItemCount() {
        return types.size();
    }

    /**
     * getPeripheralTypeAt does the same lookup; both map a cover position to its type.
     */
    public DKPeripheralType getPeripheralType(int position) throws PeripheralInfoNotExistException {
        return types.typeAt(position);
    }

    public DKPeripheralType getPeripheralTypeAt(int position) throws PeripheralInfoNotExistException {
        return types.typeAt(position);
    }

    public String getTypeName(int position) throws PeripheralInfoNotExistException {
        return types.nameAt(position);
    }

    /**
     * Goes through the static SmartLinkTypeList.exists, not the types field; isAvailable gives the
     * same answer.
     */
    public boolean isPeripheralExist(DKPeripheralType type) {
        return SmartLinkTypeList.exists(type);
    }

    public boolean isAvailable(DKPeripheralType type) {
        return isPeripheralExist(type);
    }

    public int getAvailableIcon(int position) throws PeripheralInfoNotExistException {
        return types.iconAt(position);
    }

    /**
     * The type found is unused; the lookup makes this getter throw in the same cases as the other
     * position getters, while every accepted position gets the one shared unavailable drawable.
     */
    public int getUnavailableIcon(int position) throws PeripheralInfoNotExistException {
        types.typeAt(position);
        return R.drawable.smart_link_cover_unavailable;
    }

    public DKPeripheralType getPeripheralTypeByAction(DKSmartLinkAction action) throws PeripheralInfoNotExistException {
        return types.typeOf(action);
    }

    /**
     * Builds one item per action of the type, in the order the list returns them, pairing each
     * action with its description string id; the caller resolves the text.
     */
    public ArrayList<SmartLinkExecutionItem> getExecutionItems(DKPeripheralType type) throws PeripheralInfoNotExistException {
        ArrayList<SmartLinkExecutionItem> items = new ArrayList<>();
        for (DKSmartLinkAction action : types.actions(type)) {
            items.add(new SmartLinkExecutionItem(action, types.description(action)));
        }
        return items;
    }

    /**
     * The same description id as in getExecutionItems, resolved to text through the application
     * context.
     */
    public String getExecutionName(DKSmartLinkAction action) throws PeripheralInfoNotExistException {
        return AppContext.getContext().getString(types.description(action));
    }

    /** The icon of the type that runs the execution. */
    public int getExecutionIcon(DKPeripheralType type) throws PeripheralInfoNotExistException {
        return SmartLinkTypeList.typeIcon(type);
    }
}
