/*
 * Maps a peripheral type to the drawable used on the widget settings screen, with one lookup for
 * single peripherals and another for groups. Both methods switch on the type, so a null type
 * throws NullPointerException. POWER_PLUG is the only type whose icon also depends on
 * PeripheralTypes.hasAltIcons().
 */
package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.PeripheralTypes;

public class SettingWidgetUIUtils {

    /**
     * LIGHT_BULB and RGB_LIGHT share the bulb icon, and every other listed type has its own.
     * Unlisted types leave the switch through the default break and get ic_setting_widget_default.
     */
    public static int getPeripheralIcon(DKPeripheralType type) {
        switch (type) {
            case WEATHER:
                return R.drawable.ic_setting_widget_weather;

            case DOOR_LOCK:
                return R.drawable.ic_setting_widget_doorlock;

            case HOME_DOOR:
                return R.drawable.ic_setting_widget_homedoor;

            case INLET_SWITCH:
                return R.drawable.ic_setting_widget_inlet;

            case POWER_SOCKET:
                return R.drawable.ic_setting_widget_ac_power;

            case LIGHT_BULB:
            case RGB_LIGHT:
                return R.drawable.ic_setting_widget_bulb;

            case POWER_PLUG:
                // For example, a POWER_PLUG returns ic_setting_widget_plug_generic when
                // hasAltIcons() is true.
                if (!PeripheralTypes.hasAltIcons()) {
                    return R.drawable.ic_setting_widget_plug;
                }
                return R.drawable.ic_setting_widget_plug_generic;

            case LED_ADAPTER:
                return R.drawable.ic_setting_widget_rgb_adapter;

            case RGB_LIGHT_STRIP:
                return R.drawable.ic_setting_widget_rgb_strip;

            case MOTION_SENSOR:
                return R.drawable.ic_setting_widget_mp;

            case SMOKE_DETECTOR:
                return R.drawable.ic_setting_widget_fire;

            case SHOCK_DETECTOR:
                return R.drawable.ic_setting_widget_shock;

            case THERMOSTAT:
                return R.drawable.ic_setting_widget_thermostat;

            case IR_REMOTE:
                return R.drawable.ic_setting_widget_remote;

            case AIR_DETECTOR:
                return R.drawable.ic_setting_widget_aqs;

            default:
                break;
        }

        return R.drawable.ic_setting_widget_default;
    }

    /**
     * Only lighting and power types have group icons, and other types return the plain
     * ic_setting_widget_default from the default case. A POWER_PLUG with alt icons breaks out of
     * the switch instead and gets ic_setting_widget_group_default, which is the only path that
     * reaches the final return.
     */
    public static int getGroupIcon(DKPeripheralType type) {

        switch (type) {
            case LIGHT_BULB:
            case RGB_LIGHT:
                return R.drawable.ic_setting_widget_group_bulb;

            case LED_ADAPTER:
                return R.drawable.ic_setting_widget_group_rgb_adapter;

            case RGB_LIGHT_STRIP:
                return R.drawable.ic_setting_widget_group_rgb_strip;

            case POWER_SOCKET:
                return R.drawable.ic_setting_widget_group_ac_power;

            case INLET_SWITCH:
                return R.drawable.ic_setting_widget_group_inlet;

            case POWER_PLUG:
                if (!PeripheralTypes.hasAltIcons()) {
                    return R.drawable.ic_setting_widget_group_plug;
                }
                break;

            default:
                return R.drawable.ic_setting_widget_default;
        }

        return R.drawable.ic_setting_widget_group_default;
    }
}
