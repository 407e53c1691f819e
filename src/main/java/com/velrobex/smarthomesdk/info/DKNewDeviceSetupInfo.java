/*
 * Holds the name, MAC address and map coordinates given for a device being set up, as a mutable
 * value object whose setters can change any field after construction.
 */
package com.velrobex.smarthomesdk.info;

public class DKNewDeviceSetupInfo {

    private String mDeviceName;
    private double mLatitude;
    private double mLongitude;
    private String mMacAddress;

    /**
     * Takes longitude before latitude, the reverse of the field order, so callers must pass (name,
     * mac, longitude, latitude); swapping the two doubles compiles but stores the coordinates
     * crossed.
     */
    public DKNewDeviceSetupInfo(String deviceName, String macAddress, double longitude, double latitude) {
        mDeviceName = deviceName;
        mMacAddress = macAddress;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    @Override
    public String toString() {
        return "DKNewDeviceSetupInfo{" +
                "mDeviceName='" + mDeviceName + '\'' +
                ", mMacAddress= " + mMacAddress +
                ", mLongitude=" + mLongitude +
                ", mLatitude=" + mLatitude +
                '}';
    }
}
