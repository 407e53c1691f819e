/*
 * Holds one peripheral's record as read from JSON, with each field bound to the key in its
 * SerializedName annotation. The class has no constructor or setters, so fields stay null or 0
 * unless a reflective reader such as Gson fills them. Getters hand back the stored values, and the
 * two lists are returned as the same objects rather than copies. toString flattens both nested
 * lists into text for logging.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class PeripheralInfo {
    @SerializedName("PMACAddress")
    private String mAddress;

    @SerializedName("ObjectID")
    private int mPeripheralId;

    @SerializedName("DeviceName")
    private String mDeviceName;

    @SerializedName("DeviceType")
    private int mDeviceType;

    @SerializedName("PSignalStr")
    private int mSignalStrength;

    @SerializedName("PBattery")
    private int mBattery;

    @SerializedName("FirmwareVersion")
    private String mFirmwareVersion;

    @SerializedName("SecurityKey")
    private String mSecurityKey;

    @SerializedName("Status")
    private int mStatus;

    /**
     * Nested status records under the BLEPeripheralStatus key; this is null when the key is
     * absent, and toString tolerates that.
     */
    @SerializedName("BLEPeripheralStatus")
    private List<BLEPeripheralStatus> mBLEStatusList;

    @SerializedName("DataContainer")
    private List<DataContainer> mContainerList;

    public String getAddress() {
        return mAddress;
    }

    public int getBattery() {
        return mBattery;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public int getPeripheralId() {
        return mPeripheralId;
    }

    public String getSecurityKey() {
        return mSecurityKey;
    }

    public int getSignalStrength() {
        return mSignalStrength;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Returns the field's own list, so a caller that modifies it changes this object too.
     */
    public List<BLEPeripheralStatus> getBLEStatusList() {
        return mBLEStatusList;
    }

    public List<DataContainer> getContainerList() {
        return mContainerList;
    }

    @Override
    public String toString() {
        // Each element is followed by one single-quote character, so two entries a and b render as
        // a'b' with no other separator; a null list gives an empty segment rather than the word
        // null.
        StringBuilder bleStatusListStringBuilder = new StringBuilder();
        if (mBLEStatusList != null) {
            for (BLEPeripheralStatus bleStatus : mBLEStatusList) {
                bleStatusListStringBuilder.append(bleStatus);
                bleStatusListStringBuilder.append('\'');
            }
        }

        // Built the same way as the status list above, so a null container list also prints as
        // nothing.
        StringBuilder containerListStringBuilder = new StringBuilder();
        if (mContainerList != null) {
            for (DataContainer container : mContainerList) {
                containerListStringBuilder.append(container);
                containerListStringBuilder.append('\'');
            }
        }
        // Device type and signal strength are wrapped in quotes here even though both are ints.
        return "PeripheralInfo{" +
                "mAddress='" + mAddress + '\'' +
                ", mPeripheralId=" + mPeripheralId +
                ", mDeviceName='" + mDeviceName + '\'' +
                ", mDeviceType='" + mDeviceType + '\'' +
                ", mSignalStrength='" + mSignalStrength + '\'' +
                ", mBattery=" + mBattery +
                ", mFirmwareVersion='" + mFirmwareVersion + '\'' +
                ", mSecurityKey='" + mSecurityKey + '\'' +
                ", mStatus=" + mStatus +
                ", mBLEStatusList= " + bleStatusListStringBuilder +
                ", mContainerList= " + containerListStringBuilder +
                '}';
    }
}
