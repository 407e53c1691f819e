/*
 * Read-only description of a gateway: name, id, MAC address, Wi-Fi and BLE version strings,
 * latitude and longitude plus an Android Location, connection state, and virtual and shared flags.
 * The constructor is private, so instances come only from the nested Builder. To change a gateway,
 * a caller copies it into new Builder(existing), adjusts fields with chained setters and calls
 * build, which returns a new object. isNull always returns false.
 */
package com.velrobex.smarthomesdk.info;

import android.location.Location;

import com.velrobex.smarthomesdk.def.GatewayState;
import com.velrobex.smarthomesdk.interfaces.INullable;

public class DKGatewayInfo implements INullable {
    private String mName;
    private int mGatewayId;
    private String mMacAddress;
    private String mWifiVersion;
    private String mBleVersion;
    /**
     * Latitude and longitude are stored apart from mGatewayLocation, and nothing here keeps the
     * two in step.
     */
    private double mLongitude;
    private double mLatitude;
    private Location mGatewayLocation;
    private GatewayState mGatewayState;
    private boolean mIsVirtualGateway;
    private boolean mIsSharedDevice;

    /**
     * Only Builder.build calls this constructor. The parameter order differs from the field order,
     * and several adjacent parameters are Strings, so an argument passed in the wrong position
     * still compiles but silently lands in the wrong field.
     */
    private DKGatewayInfo(String pName,
                          int pGatewayId,
                          String pMacAddress,
                          GatewayState pGatewayState,
                          double pLatitude,
                          double pLongitude,
                          Location pGatewayLocation,
                          String pWifiVersion,
                          String pBleVersion,
                          boolean pIsVirtualGateway,
                          boolean isSharedDevice) {
        mBleVersion = pBleVersion;
        mGatewayId = pGatewayId;
        mGatewayLocation = pGatewayLocation;
        mGatewayState = pGatewayState;
        mLatitude = pLatitude;
        mLongitude = pLongitude;
        mMacAddress = pMacAddress;
        mName = pName;
        mWifiVersion = pWifiVersion;
        mIsVirtualGateway = pIsVirtualGateway;
        mIsSharedDevice = isSharedDevice;
    }

    public String getBleVersion() {
        return mBleVersion;
    }


    public int getGatewayId() {
        return mGatewayId;
    }

    public Location getGatewayLocation() {
        return mGatewayLocation;
    }

    public GatewayState getGatewayState() {
        return mGatewayState;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getName() {
        return mName;
    }

    public String getWifiVersion() {
        return mWifiVersion;
    }


    public boolean isVirtualGateway() {
        return mIsVirtualGateway;
    }

    public boolean isSharedDevice() {
        return mIsSharedDevice;
    }

    @Override
    public String toString() {
        // mIsSharedDevice is not printed, and the two coordinates are wrapped in quotes even
        // though they are doubles.
        return "DKGatewayInfo{" +
                "mBleVersion='" + mBleVersion + '\'' +
                ", mGatewayId=" + mGatewayId +
                ", mName='" + mName + '\'' +
                ", mMacAddress='" + mMacAddress + '\'' +
                ", mWifiVersion='" + mWifiVersion + '\'' +
                ", mLongitude='" + mLongitude + '\'' +
                ", mLatitude='" + mLatitude + '\'' +
                ", mGatewayLocation=" + mGatewayLocation +
                ", mGatewayState=" + mGatewayState +
                ", mIsVirtualGateway=" + mIsVirtualGateway +
                '}';
    }

    /**
     * Always false for this class.
     */
    @Override
    public boolean isNull() {
        return false;
    }

    /**
     * Mutable builder whose setters return this, so calls can be chained. build can be called more
     * than once, and each call makes a new DKGatewayInfo from the builder's current fields.
     */
    public static class Builder {
        private int mGatewayId;
        private String mName;
        private String mMacAddress;
        private String mWifiVersion;
        private String mBleVersion;
        private long mLastUpdateTime;
        private double mLongitude;
        private double mLatitude;
        private Location mGatewayLocation;
        private GatewayState mGatewayState;
        private boolean mIsVirtualGateway;
        private boolean mIsSharedDevice;

        /**
         * Starts from Java defaults: id 0, coordinates 0.0, flags false and all references null.
         */
        public Builder() {
        }

        /**
         * Copies every field of an existing gateway, so a caller can change a few with setters and
         * build a modified copy. The Location reference is shared with the source rather than
         * copied, and pDKGatewayInfo must not be null.
         */
        public Builder(DKGatewayInfo pDKGatewayInfo) {
            mGatewayId = pDKGatewayInfo.mGatewayId;
            mName = pDKGatewayInfo.mName;
            mMacAddress = pDKGatewayInfo.mMacAddress;
            mWifiVersion = pDKGatewayInfo.mWifiVersion;
            mBleVersion = pDKGatewayInfo.mBleVersion;
            mLongitude = pDKGatewayInfo.mLongitude;
            mLatitude = pDKGatewayInfo.mLatitude;
            mGatewayLocation = pDKGatewayInfo.mGatewayLocation;
            mGatewayState = pDKGatewayInfo.mGatewayState;
            // Reads the virtual flag through its getter, which returns the same field the other
            // lines read directly.
            mIsVirtualGateway = pDKGatewayInfo.isVirtualGateway();
            mIsSharedDevice = pDKGatewayInfo.mIsSharedDevice;
        }

        public Builder setGatewayId(int pGatewayId) {
            mGatewayId = pGatewayId;
            return this;
        }

        public Builder setName(String pName) {
            mName = pName;
            return this;
        }

        public Builder setMacAddress(String pMacAddress) {
            mMacAddress = pMacAddress;
            return this;
        }

        public Builder setWifiVersion(String pWifiVersion) {
            mWifiVersion = pWifiVersion;
            return this;
        }

        public Builder setBleVersion(String pBleVersion) {
            mBleVersion = pBleVersion;
            return this;
        }

        public Builder setLongitude(double pLongitude) {
            mLongitude = pLongitude;
            return this;
        }

        public Builder setLatitude(double pLatitude) {
            mLatitude = pLatitude;
            return this;
        }

        public Builder setGatewayLocation(Location pGatewayLocation) {
            mGatewayLocation = pGatewayLocation;
            return this;
        }

        public Builder setGatewayState(GatewayState pGatewayState) {
            mGatewayState = pGatewayState;
            return this;
        }

        public Builder setVirtualGateway(boolean pIsVirtualGateway) {
            mIsVirtualGateway = pIsVirtualGateway;
            return this;
        }

        public Builder setSharedDevice(boolean pIsSharedDevice) {
            mIsSharedDevice = pIsSharedDevice;
            return this;
        }

        /**
         * Passes the builder's fields in the constructor's parameter order, with the name first
         * and the id second; the builder stays usable afterwards.
         */
        public DKGatewayInfo build() {
            return new DKGatewayInfo
                    (
                            mName,
                            mGatewayId,
                            mMacAddress,
                            mGatewayState,
                            mLatitude,
                            mLongitude,
                            mGatewayLocation,
                            mWifiVersion,
                            mBleVersion,
                            mIsVirtualGateway,
                            mIsSharedDevice
                    );
        }
    }
}
