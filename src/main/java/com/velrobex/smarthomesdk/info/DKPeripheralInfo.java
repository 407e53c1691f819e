/*
 * Holds a snapshot of one peripheral: identity, type, signal readings, battery, firmware, gateway
 * group, mode, current status and several flags. The constructor is private, so objects come only
 * from the nested Builder. The Builder starts either empty or as a copy of an existing info whose
 * values can be overridden before build(). After building, only the peripheral name can be changed
 * in place; any other change means building a new object.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.PeripheralMode;

public class DKPeripheralInfo {

    private int mBattery;
    private String mFirmwareVersion;
    private int mGroupGatewayId;
    private boolean mIsVirtualPeripheral;
    private String mMacAddress;
    private String mPeripheralName;
    private int mPeripheralId;
    private DKPeripheralType mPeripheralType;
    private String mSecurityKey;
    private DKPeripheralSignalStrength mSignalStrength;
    private PeripheralMode mPeripheralMode;
    /**
     * Declared as the base status type, so it can hold any subclass such as DKPowerPlugStatusInfo
     * or DKRGBLightStatusInfo; reading type-specific values needs a check of the run-time class
     * first.
     */
    private DKBaseStatus mCurrentStatus;
    private boolean mIsGeneratedFromBle;
    private DKPeripheralSignalStrength mSignalStrengthOfScanning;
    private boolean mIsSharedDevice;

    /**
     * The parameter order differs from the field order. It puts two DKPeripheralSignalStrength
     * values in the sixth and twelfth places and three booleans side by side at the end. build()
     * must pass them in exactly this order, because swapping same-typed arguments compiles and
     * silently mixes the values.
     */
    private DKPeripheralInfo(int peripheralId, String name, String macAddress, DKPeripheralType type,
                             String securityKey, DKPeripheralSignalStrength peripheralSignalStrength, PeripheralMode mode,
                             int battery, String firmwareVersion, int groupGatewayId, DKBaseStatus currentStatus, DKPeripheralSignalStrength signalStrengthOfScanning, boolean isGeneratedFromBle, boolean isVirtualPeripheral, boolean isSharedDevice) {
        mBattery = battery;
        mFirmwareVersion = firmwareVersion;
        mGroupGatewayId = groupGatewayId;
        mMacAddress = macAddress;
        mPeripheralId = peripheralId;
        mPeripheralName = name;
        mPeripheralType = type;
        mSecurityKey = securityKey;
        mSignalStrength = peripheralSignalStrength;
        mPeripheralMode = mode;
        mCurrentStatus = currentStatus;
        mIsGeneratedFromBle = isGeneratedFromBle;
        mSignalStrengthOfScanning = signalStrengthOfScanning;
        mIsVirtualPeripheral = isVirtualPeripheral;
        mIsSharedDevice = isSharedDevice;
    }

    public int getBattery() {
        return mBattery;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public int getGroupGatewayId() {
        return mGroupGatewayId;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public int getPeripheralId() {
        return mPeripheralId;
    }

    public String getPeripheralName() {
        return mPeripheralName;
    }

    /**
     * The only mutator on a built object, so a rename can be applied without going through the
     * Builder; every other field stays as built.
     */
    public void setPeripheralName(String peripheralName) {
        mPeripheralName = peripheralName;
    }

    public DKPeripheralType getPeripheralType() {
        return mPeripheralType;
    }

    public String getSecurityKey() {
        return mSecurityKey;
    }

    public DKPeripheralSignalStrength getSignalStrength() {
        return mSignalStrength;
    }

    public PeripheralMode getPeripheralMode() {
        return mPeripheralMode;
    }

    public DKBaseStatus getCurrentStatus() {
        return mCurrentStatus;
    }

    public DKPeripheralSignalStrength getSignalStrengthOfScanning() {
        return mSignalStrengthOfScanning;
    }

    public boolean isGeneratedFromBle() {
        return mIsGeneratedFromBle;
    }

    public boolean isSharedDevice() {
        return mIsSharedDevice;
    }

    public boolean isVirtualPeripheral() {
        return mIsVirtualPeripheral;
    }

    @Override
    public String toString() {
        // Prints every field, including the security key string and the current status through its
        // own toString.
        return "DKPeripheralInfo{" +
                "mPeripheralId=" + mPeripheralId +
                ", mMacAddress='" + mMacAddress + '\'' +
                ", mPeripheralName='" + mPeripheralName + '\'' +
                ", mPeripheralType=" + mPeripheralType +
                ", mSignalStrength=" + mSignalStrength +
                ", mBattery=" + mBattery +
                ", mPeripheralMode=" + mPeripheralMode +
                ", mSecurityKey='" + mSecurityKey + '\'' +
                ", mFirmwareVersion='" + mFirmwareVersion + '\'' +
                ", mGroupGatewayId=" + mGroupGatewayId +
                ", mCurrentStatus=" + mCurrentStatus +
                ", mSignalStrengthOfScanning=" + mSignalStrengthOfScanning +
                ", mIsGeneratedFromBle=" + mIsGeneratedFromBle +
                ", mIsVirtualPeripheral =" + mIsVirtualPeripheral +
                ", mIsSharedDevice=" + mIsSharedDevice +
                '}';
    }

    /**
     * Builders
     */
    public static class Builder {

        /**
         * Builder fields default to 0, false or null, and any left unset reaches the built object
         * with that default, since build() checks nothing.
         */
        private int mPeripheralId;
        private String mMacAddress;
        private String mPeripheralName;
        private DKPeripheralType mPeripheralType;
        private DKPeripheralSignalStrength mSignalStrength;
        private int mBattery;
        private PeripheralMode mPeripheralMode;
        private String mSecurityKey;
        private String mFirmwareVersion;
        private int mGroupGatewayId;
        private DKBaseStatus mCurrentStatus;
        private boolean mIsGeneratedFromBle;
        private boolean mIsVirtualPeripheral;
        private boolean mIsSharedDevice;
        private DKPeripheralSignalStrength mSignalStrengthOfScanning;

        public Builder() {
        }

        /**
         * Copies all fifteen fields from an existing info, so callers can change a few and build a
         * replacement while the old object stays as it was. The status object is shared between
         * the two, not copied.
         */
        public Builder(DKPeripheralInfo oldInfo) {
            mPeripheralId = oldInfo.mPeripheralId;
            mMacAddress = oldInfo.mMacAddress;
            mPeripheralName = oldInfo.mPeripheralName;
            mPeripheralType = oldInfo.mPeripheralType;
            mSignalStrength = oldInfo.mSignalStrength;
            mBattery = oldInfo.mBattery;
            mPeripheralMode = oldInfo.mPeripheralMode;
            mSecurityKey = oldInfo.mSecurityKey;
            mFirmwareVersion = oldInfo.mFirmwareVersion;
            mGroupGatewayId = oldInfo.mGroupGatewayId;
            mCurrentStatus = oldInfo.mCurrentStatus;
            mIsGeneratedFromBle = oldInfo.mIsGeneratedFromBle;
            mIsVirtualPeripheral = oldInfo.mIsVirtualPeripheral;
            mIsSharedDevice = oldInfo.mIsSharedDevice;
            mSignalStrengthOfScanning = oldInfo.mSignalStrengthOfScanning;
        }

        public Builder setBattery(int battery) {
            mBattery = battery;
            return this;
        }

        public Builder setFirmwareVersion(String firmwareVersion) {
            mFirmwareVersion = firmwareVersion;
            return this;
        }

        public Builder setGroupGatewayId(int groupGatewayId) {
            mGroupGatewayId = groupGatewayId;
            return this;
        }

        public Builder setMacAddress(String macAddress) {
            mMacAddress = macAddress;
            return this;
        }

        public Builder setPeripheralId(int peripheralId) {
            mPeripheralId = peripheralId;
            return this;
        }

        public Builder setPeripheralName(String peripheralName) {
            mPeripheralName = peripheralName;
            return this;
        }

        public Builder setPeripheralType(DKPeripheralType peripheralType) {
            mPeripheralType = peripheralType;
            return this;
        }

        public Builder setSecurityKey(String securityKey) {
            mSecurityKey = securityKey;
            return this;
        }

        public Builder setSignalStrength(DKPeripheralSignalStrength signalStrength) {
            mSignalStrength = signalStrength;
            return this;
        }

        public Builder setPeripheralMode(PeripheralMode peripheralMode) {
            mPeripheralMode = peripheralMode;
            return this;
        }

        public Builder setCurrentStatus(DKBaseStatus currentStatus) {
            mCurrentStatus = currentStatus;
            return this;
        }

        public Builder setGeneratedFromBle(boolean isGeneratedFromBle) {
            mIsGeneratedFromBle = isGeneratedFromBle;
            return this;
        }

        public Builder setSharedDevice(boolean sharedDevice) {
            mIsSharedDevice = sharedDevice;
            return this;
        }

        public Builder setSignalStrengthOfScanning(DKPeripheralSignalStrength signalStrengthOfScanning) {
            mSignalStrengthOfScanning = signalStrengthOfScanning;
            return this;
        }

        public Builder setVirtualPeripheral(boolean isVirtualPeripheral) {
            mIsVirtualPeripheral = isVirtualPeripheral;
            return this;
        }

        /**
         * Creates a new info from the current builder values on every call. It passes them in the
         * private constructor's order, where the scanning signal strength comes before the BLE,
         * virtual and shared flags.
         */
        public DKPeripheralInfo build() {
            return new DKPeripheralInfo(mPeripheralId, mPeripheralName, mMacAddress, mPeripheralType,
                    mSecurityKey, mSignalStrength, mPeripheralMode, mBattery, mFirmwareVersion, mGroupGatewayId,
                    mCurrentStatus, mSignalStrengthOfScanning, mIsGeneratedFromBle, mIsVirtualPeripheral, mIsSharedDevice
            );
        }
    }
}
