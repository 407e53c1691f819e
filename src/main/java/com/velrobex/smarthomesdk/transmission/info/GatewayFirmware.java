/*
 * Gson-mapped firmware version pair for a gateway, kept as two strings read from "BLEVersion" and
 * "WiFiVersion".
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GatewayFirmware {

    /**
     * The version strings pass through unparsed, and either is null when its key is absent from
     * the reply.
     */
    @SerializedName("BLEVersion")
    private String mBleVersion;

    @SerializedName("WiFiVersion")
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
