package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

public class PeripheralInfo {
    @JsonKey(value = "PMACAddress")
    private String mAddress;

    @JsonKey(value = "ObjectID")
    private int mPeripheralId;

    @JsonKey(value = "DeviceName")
    private String mDeviceName;

    @JsonKey(value = "DeviceType")
    private int mDeviceType;

    @JsonKey(value = "PSignalStr")
    private int mSignalStrength;

    @JsonKey(value = "PBattery")
    private int mBattery;

    @JsonKey(value = "FirmwareVersion")
    private String mFirmwareVersion;

    @JsonKey(value = "SecurityKey")
    private String mSecurityKey;

    @JsonKey(value = "Status")
    private int mStatus;

    @JsonKey(value = "BLEPeripheralStatus")
    private List<BLEPeripheralStatus> mBLEStatusList;

    @JsonKey(value = "DataContainer")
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

    public List<BLEPeripheralStatus> getBLEStatusList() {
        return mBLEStatusList;
    }

    public List<DataContainer> getContainerList() {
        return mContainerList;
    }

    @Override
    public String toString() {
        // A null list prints as nothing rather than "null". Each element is followed by a single
        // quote character, with no other separator.
        StringBuilder bleStatusListStringBuilder = new StringBuilder();
        if (mBLEStatusList != null) {
            for (BLEPeripheralStatus bleStatus : mBLEStatusList) {
                bleStatusListStringBuilder.append(bleStatus);
                bleStatusListStringBuilder.append('\'');
            }
        }

        StringBuilder containerListStringBuilder = new StringBuilder();
        if (mContainerList != null) {
            for (DataContainer container : mContainerList) {
                containerListStringBuilder.append(container);
                containerListStringBuilder.append('\'');
            }
        }
        // mDeviceType and mSignalStrength print inside quotes even though both are ints.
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
