/*
 * Describes one gateway entry from a gateway-list response. Gson fills each field from the JSON
 * key named in its annotation, and the getters expose those values read-only, since the class has
 * no setters.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GetAllGatewayResult extends BaseResult {

    /**
     * Parsed as a nested GatewayFirmware object, not as a plain string.
     */
    @SerializedName("GatewayFirmware")
    private GatewayFirmware mFirmwareVersion;

    @SerializedName("GMACAddress")
    private String mGatewayAddress;

    /**
     * Latitude and longitude are kept as strings exactly as sent; nothing here parses them into
     * numbers.
     */
    @SerializedName("Latitude")
    private String mLatitude;

    @SerializedName("Longitude")
    private String mLongitude;

    @SerializedName("DeviceName")
    private String mName;

    /**
     * Stays 0 when the JSON has no State key, because the primitive keeps its default.
     */
    @SerializedName("State")
    private int mState;

    public GatewayFirmware getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getGatewayAddress() {
        return mGatewayAddress;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public int getState() {
        return mState;
    }

    @Override
    public String toString() {
        return "GetAllGatewayResult{" +
                "mFirmwareVersion=" + mFirmwareVersion +
                ", mGatewayAddress='" + mGatewayAddress + '\'' +
                ", mLatitude='" + mLatitude + '\'' +
                ", mLongitude='" + mLongitude + '\'' +
                ", mName='" + mName + '\'' +
                ", mState=" + mState +
                '}';
    }
}
