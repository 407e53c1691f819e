/*
 * Describes a standalone peripheral to launch: its MAC address, name, position, battery, type,
 * signal strength, firmware version and security key. The constructor is private, so instances
 * come only from Builder.build(), and with getters alone the values are fixed once built. The
 * builder checks nothing, so unset doubles are 0.0, battery is 0 and reference fields are null.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKLaunchStandAlonePeripheralInfo {
    private String mMacAddress;
    private String mName;
    /**
     * Longitude is passed before latitude in the constructor; swapping the two doubles would still
     * compile.
     */
    private double mLongitude;
    private double mLatitude;
    /**
     * Plain int with no range check.
     */
    private int mBattery;
    private DKPeripheralType mPeripheralType;
    private DKPeripheralSignalStrength mSignalStrength;
    private String mFirmwareVersion;
    private String mSecurityKey;

    /**
     * Called only by Builder.build(), which passes its fields in this exact order.
     */
    private DKLaunchStandAlonePeripheralInfo(String macAddress, String name, double longitude, double latitude,
                                             int battery, DKPeripheralType peripheralType,
                                             DKPeripheralSignalStrength signalStrength, String firmwareVersion, String securityKey) {
        mMacAddress = macAddress;
        mName = name;
        mLongitude = longitude;
        mLatitude = latitude;
        mBattery = battery;
        mPeripheralType = peripheralType;
        mSignalStrength = signalStrength;
        mFirmwareVersion = firmwareVersion;
        mSecurityKey = securityKey;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getName() {
        return mName;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public int getBattery() {
        return mBattery;
    }

    public DKPeripheralType getPeripheralType() {
        return mPeripheralType;
    }

    public DKPeripheralSignalStrength getSignalStrength() {
        return mSignalStrength;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getSecurityKey() {
        return mSecurityKey;
    }

    /**
     * Each setter returns the builder for chaining; calling a setter twice keeps the last value.
     */
    public static class Builder {
        private String mMacAddress;
        private String mName;
        private double mLongitude;
        private double mLatitude;
        private int mBattery;
        private DKPeripheralType mPeripheralType;
        private DKPeripheralSignalStrength mSignalStrength;
        private String mFirmwareVersion;
        private String mSecurityKey;

        public Builder setMacAddress(String macAddress) {
            mMacAddress = macAddress;
            return this;
        }

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setLongitude(double longitude) {
            mLongitude = longitude;
            return this;
        }

        public Builder setLatitude(double latitude) {
            mLatitude = latitude;
            return this;
        }

        public Builder setBattery(int battery) {
            mBattery = battery;
            return this;
        }

        public Builder setPeripheralType(DKPeripheralType peripheralType) {
            mPeripheralType = peripheralType;
            return this;
        }

        public Builder setSignalStrength(DKPeripheralSignalStrength signalStrength) {
            mSignalStrength = signalStrength;
            return this;
        }

        public Builder setFirmwareVersion(String firmwareVersion) {
            mFirmwareVersion = firmwareVersion;
            return this;
        }

        public Builder setSecurityKey(String securityKey) {
            mSecurityKey = securityKey;
            return this;
        }

        /**
         * Copies the current values into a new instance, so the builder can be reused without
         * affecting earlier results.
         */
        public DKLaunchStandAlonePeripheralInfo build() {
            return new DKLaunchStandAlonePeripheralInfo(mMacAddress, mName, mLongitude, mLatitude,
                    mBattery, mPeripheralType, mSignalStrength, mFirmwareVersion, mSecurityKey);
        }
    }
}
