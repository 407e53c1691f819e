package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * Redeclares several parent fields under the same JSON keys, and the overridden getters return
 * these copies. getAddress, getDeviceType, getSignalStrength, getPeripheralId and getContainerList
 * still read the parent's fields.
 */
public class SpecificPeripheralInfo extends PeripheralInfo {
    /**
     * "ObjectID" is a String here, while the parent maps the same key to int mPeripheralId.
     * getObjectId reads this one and getPeripheralId reads the parent's.
     */
    @JsonKey(value = "ObjectID")
    private String mObjectId;

    @JsonKey(value = "DeviceName")
    private String mDeviceName;

    @JsonKey(value = "PBattery")
    private int mBattery;

    @JsonKey(value = "Status")
    private int mStatus;

    @JsonKey(value = "FirmwareVersion")
    private String mFirmwareVersion;

    @JsonKey(value = "SecurityKey")
    private String mSecurityKey;

    @JsonKey(value = "BLEPeripheralStatus")
    private List<BLEPeripheralStatus> mBLEStatusList;


    @Override
    public int getBattery() {
        return mBattery;
    }

    @Override
    public List<BLEPeripheralStatus> getBLEStatusList() {
        return mBLEStatusList;
    }

    @Override
    public String getDeviceName() {
        return mDeviceName;
    }


    @Override
    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getObjectId() {
        return mObjectId;
    }

    @Override
    public String getSecurityKey() {
        return mSecurityKey;
    }


    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public String toString() {
        // Address, device type and signal strength are not redeclared, so they are read through
        // the inherited getters.
        return "SpecificPeripheralInfo{" +
                " mPeripheralAddress = " + getAddress() +
                "', mDeviceType = " + getDeviceType() +
                "', mSignalStrength = " + getSignalStrength() +
                "', mBattery=" + mBattery +
                ", mObjectId='" + mObjectId +
                "', mDeviceName='" + mDeviceName +
                "', mStatus='" + mStatus +
                "', mFirmwareVersion='" + mFirmwareVersion +
                "', mSecurityKey='" + mSecurityKey +
                "', mBLEStatusList=" +
                mBLEStatusList +
                '}';
    }
}
