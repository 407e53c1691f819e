package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * One gateway listed for a user, with its own peripheral list. Primitive fields stay 0 or 0.0 when
 * never set, so a zero id or coordinate does not show the value was sent.
 */
public class GetPeripheralByUserResult {

    @JsonKey("DeviceName")
    private String mDeviceName;
    /**
     * The ObjectID key is held here as the gateway id.
     */
    @JsonKey("ObjectID")
    private int mGatewayId;
    @JsonKey("GMACAddress")
    private String mGatewayAddress;
    @JsonKey("Latitude")
    private double mLatitude;
    @JsonKey("Longitude")
    private double mLongitude;
    @JsonKey(value = "Status")
    private int mStatus;
    @JsonKey(value = "LastAccessTime")
    private long mLastAccessTime;
    @JsonKey(value = "Owner")
    private long mOwnerId;
    @JsonKey(value = "InterimAccess")
    private int mInterimAccess;
    @JsonKey(value = "GatewayFirmware")
    private GatewayFirmware mGatewayFirmware;
    @JsonKey(value = "Peripherals")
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

    /**
     * Returned as held, not copied, and null when never set; a caller that changes this list
     * changes this object.
     */
    public List<PeripheralInfo> getPeripheralList() {
        return mPeripheralList;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getInterimAccess() {
        return mInterimAccess;
    }

    /**
     * Status is an int but is printed in quotes, e.g. mStatus='3'.
     */
    @Override
    public String toString() {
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
