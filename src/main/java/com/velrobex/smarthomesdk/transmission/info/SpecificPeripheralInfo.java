/*
 * Extends PeripheralInfo with its own copies of several fields, bound to the same JSON keys as the
 * parent's, and with ObjectID typed as a string. The overridden getters for battery, status list,
 * name, firmware, security key and status read these subclass fields. Address, device type and
 * signal strength still come from the inherited getters.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class SpecificPeripheralInfo extends PeripheralInfo {
    @SerializedName("ObjectID")
    private String mObjectId;

    @SerializedName("DeviceName")
    private String mDeviceName;

    @SerializedName("PBattery")
    private int mBattery;

    @SerializedName("Status")
    private int mStatus;

    @SerializedName("FirmwareVersion")
    private String mFirmwareVersion;

    @SerializedName("SecurityKey")
    private String mSecurityKey;

    @SerializedName("BLEPeripheralStatus")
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

    /**
     * The parent's getPeripheralId returns an int, but this getter returns the ObjectID value as
     * text from this class's own field.
     */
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
        // Combines the parent getters for address, type and signal with this class's own fields.
        // It prints the status list through List.toString rather than the parent's quote-joined
        // form.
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
