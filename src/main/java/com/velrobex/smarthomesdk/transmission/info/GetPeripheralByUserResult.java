/*
 * Holds one gateway record as Gson reads it from JSON, each field bound to the key named in its
 * annotation, including the gateway's nested firmware object and its list of peripherals. There
 * are getters and no setters, so values arrive only through deserialization, and a key missing
 * from the JSON leaves its field at null or zero.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetPeripheralByUserResult {

    @SerializedName("DeviceName")
    private String mDeviceName;
    /**
     * Gson matches on the annotation string, so the field can be renamed freely while the JSON key
     * stays ObjectID.
     */
    @SerializedName("ObjectID")
    private int mGatewayId;
    @SerializedName("GMACAddress")
    private String mGatewayAddress;
    @SerializedName("Latitude")
    private double mLatitude;
    @SerializedName("Longitude")
    private double mLongitude;
    @SerializedName("Status")
    private int mStatus;
    /**
     * Read as a long number, so a JSON value here must be numeric for the whole parse to succeed.
     */
    @SerializedName("LastAccessTime")
    private long mLastAccessTime;
    @SerializedName("Owner")
    private long mOwnerId;
    @SerializedName("InterimAccess")
    private int mInterimAccess;
    @SerializedName("GatewayFirmware")
    private GatewayFirmware mGatewayFirmware;
    /**
     * Null when the JSON has no Peripherals key; callers iterating getPeripheralList must check
     * for that.
     */
    @SerializedName("Peripherals")
    private List<PeripheralInfo> mPeripheralList;

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getGatewayAddress() {
        return mGatewayAddress;
    }

    public GatewayFirmware getGatewayFirmware() {
        return mGatewayFirmware;
    }

    public int getGatewayId() {
        return mGatewayId;
    }

    public long getLastAccessTime() {
        return mLastAccessTime;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public long getOwnerId() {
        return mOwnerId;
    }

    public List<PeripheralInfo> getPeripheralList() {
        return mPeripheralList;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getInterimAccess() {
        return mInterimAccess;
    }

    @Override
    public String toString() {
        // Concatenates every field; the nested firmware object and the peripheral list print
        // through their own toString, and a null value prints as null.
        return "GetPeripheralByUserResult{" +
                "mDeviceName='" + mDeviceName + '\'' +
                ", mGatewayId=" + mGatewayId +
                ", mGatewayAddress='" + mGatewayAddress + '\'' +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mStatus='" + mStatus + '\'' +
                ", mLastAccessTime=" + mLastAccessTime +
                ", mOwnerId=" + mOwnerId +
                ", mInterimAccess=" + mInterimAccess +
                ", mGatewayFirmware=" + mGatewayFirmware +
                ", mPeripheralList=" + mPeripheralList +
                '}';
    }
}
