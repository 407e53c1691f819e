/*
 * Holds one alarm condition row for data binding: a name, an icon type supplied by the caller, and
 * a second icon and a click flag chosen from the link action. Door open and door close actions are
 * enabled; motion, shock and every other action are not.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKSmartLinkAction;

public class AlarmConditionItem extends ObservableDelegate implements NamedIconItem {

    private String name;
    private int iconRes;
    private int type;
    private boolean enabled;
    private String macAddress;

    AlarmConditionItem(String name, int type, DKSmartLinkAction action, String macAddress) {
        this.name = name;
        this.type = type;
        int res;
        // Unknown actions get icon 0 and stay disabled; a null action throws NullPointerException
        // from the enum switch.
        switch (action) {
            case HOME_DOOR_OPEN:
                res = R.drawable.btn_doorsensor_open_normal;
                enabled = true;
                break;
            case HOME_DOOR_CLOSE:
                res = R.drawable.btn_doorsensor_close_normal;
                enabled = true;
                break;
            case MOTION_SENSOR_MOTION_DETECTED:
                res = R.drawable.btn_sirensensor_close_normal;
                enabled = false;
                break;
            case SHOCK_SENSOR_SHOCK_DETECTED:
                res = R.drawable.btn_shocksensor_detect_normal;
                enabled = false;
                break;
            default:
                res = 0;
                enabled = false;
        }
        this.iconRes = res;
        this.macAddress = macAddress;
    }

    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getIconResId() {
        // Returns the type given to the constructor, which AlarmConditionAdapter fills with a
        // drawable id from the formatter.
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
