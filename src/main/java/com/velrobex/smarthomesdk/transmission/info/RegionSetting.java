/*
 * Mutable holder for a region: an id, a name, a latitude and longitude pair and a list of device
 * address strings, each with a matching getter and setter. It carries no SerializedName
 * annotations, and toString prints every field.
 */
package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

public class RegionSetting {

    private int mRegionId;
    private String mRegionName;
    private double mLatitude;
    private double mLongitude;
    /**
     * Starts as null rather than an empty list, so callers must null-check getDeviceAddressList
     * before iterating.
     */
    private List<String> mDeviceAddressList = null;

    public int getRegionId() {
        return mRegionId;
    }

    public void setRegionId(int regionId) {
        mRegionId = regionId;
    }

    public String getRegionName() {
        return mRegionName;
    }

    public void setRegionName(String regionName) {
        mRegionName = regionName;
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

    public List<String> getDeviceAddressList() {
        return mDeviceAddressList;
    }

    public void setDeviceAddressList(List<String> deviceAddressList) {
        mDeviceAddressList = deviceAddressList;
    }

    @Override
    public String toString() {
        // The int region id is printed between single quotes, and a null address list prints as
        // null.
        return "RegionSetting{" +
                "mRegionId='" + mRegionId + '\'' +
                ", mRegionName='" + mRegionName + '\'' +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mDeviceAddressList=" + mDeviceAddressList +
                '}';
    }
}
