/*
 * Holds a group's id, name and list of device strings, set through setters; it keeps the list
 * reference it is given, so later changes to that list show through getDeviceList.
 */
package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

public class GroupSetting {

    private int mGroupId;
    private String mGroupName;
    private List<String> mDeviceList;

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    public List<String> getDeviceList() {
        return mDeviceList;
    }

    public void setDeviceList(List<String> deviceList) {
        this.mDeviceList = deviceList;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    @Override
    public String toString() {
        // The device list prints via List.toString, for example [a, b], and a null list prints as
        // null.
        return "GroupSetting{" +
                "mGroupId=" + mGroupId +
                ", mGroupName=" + mGroupName +
                ", mDeviceList=" + mDeviceList +
                '}';
    }
}
