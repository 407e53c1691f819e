package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * Versions are kept as the strings sent; nothing here parses or compares them.
 */
public class GatewayFirmware {

    @JsonKey(value = "BLEVersion")
    private String mBleVersion;

    @JsonKey(value = "WiFiVersion")
    private String mWifiVersion;

    public String getBleVersion() {
        return mBleVersion;
    }

    public String getWifiVersion() {
        return mWifiVersion;
    }

    @Override
    public String toString() {
        return "GatewayFirmware{" +
                "mBleVersion='" + mBleVersion + '\'' +
                ", mWifiVersion='" + mWifiVersion + '\'' +
                '}';
    }
}
