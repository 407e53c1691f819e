/*
 * Mutable holder that groups devices under a region: a numeric id, a display name, an Android
 * Location and a list of device identifiers as strings. The setters store the given references as
 * they are, so a list or Location the caller changes afterwards is seen through the getters.
 */
package com.velrobex.smarthomesdk.info;

import android.location.Location;

import java.util.List;

public class DKRegionInfo {
    private int mRegionId;
    private String mRegionName;
    private Location mLocation;
    /**
     * Stays null until setDeviceList is called; no empty list is created for it.
     */
    private List<String> mDeviceList;

    public int getRegionId() {
        return mRegionId;
    }

    public void setRegionId(int regionId) {
        this.mRegionId = regionId;
    }

    public String getRegionName() {
        return mRegionName;
    }

    public void setRegionName(String regionName) {
        this.mRegionName = regionName;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location location) {
        this.mLocation = location;
    }

    public List<String> getDeviceList() {
        return mDeviceList;
    }

    public void setDeviceList(List<String> deviceList) {
        this.mDeviceList = deviceList;
    }

    @Override
    public String toString() {
        return "DKRegionInfo{" +
                "mRegionId=" + mRegionId +
                ", mRegionName='" + mRegionName + '\'' +
                ", mLocation=" + mLocation +
                ", mDeviceList=" + mDeviceList +
                '}';
    }
}
