package com.velrobex.smarthomesdk.utils;

import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.transmission.serverconfig.ServerConfigFactory;

/**
 * The SDK's feature switches, read from the app's setting (res/raw/server_config.properties,
 * keys enable.udp, enable.ble and enable.login.without.network; overridable by the system
 * property "smarthome.&lt;key&gt;").
 */
public final class DKApplication {

    private DKApplication() {
    }

    public static boolean isEnableUdpTransmission() {
        return isEnabled("enable.udp", true);
    }

    public static boolean isEnableBleTransmission() {
        return isEnabled("enable.ble", true);
    }

    public static boolean isEnableLoginWithoutNetwork() {
        return isEnabled("enable.login.without.network", false);
    }

    private static boolean isEnabled(String key, boolean defaultValue) {
        String value = ServerConfigFactory.getSetting(InformationManager.getInstance().getContext(), key,
                String.valueOf(defaultValue));
        return Boolean.parseBoolean(value.trim());
    }
}
