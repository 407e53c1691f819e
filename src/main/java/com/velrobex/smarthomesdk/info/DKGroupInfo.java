/*
 * Mutable group record: a group id, a name, the peripheral type it holds and a list of
 * DKPeripheralInfo members. All four fields are plain get/set with no checks.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

import java.util.List;

public class DKGroupInfo {
    private int mGroupId;
    private String mGroupName;
    private List<DKPeripheralInfo> mDeviceList;
    private DKPeripheralType mPeripheralType;

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int pGroupId) {
        mGroupId = pGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String pGroupName) {
        mGroupName = pGroupName;
    }

    public List<DKPeripheralInfo> getDeviceList() {
        return mDeviceList;
    }

    /**
     * The list reference is kept as given, not copied.
     */
    public void setDeviceList(List<DKPeripheralInfo> pDeviceList) {
        mDeviceList = pDeviceList;
    }

    public DKPeripheralType getPeripheralType() {
        return mPeripheralType;
    }

    /**
     * Stored separately; nothing here checks that the members in the list match this type.
     */
    public void setPeripheralType(DKPeripheralType pPeripheralType) {
        mPeripheralType = pPeripheralType;
    }

    @Override
    public String toString() {
        // Each member in the device list prints through its own DKPeripheralInfo toString.
        return "DKGroupInfo{" +
                "mGroupId=" + mGroupId +
                ", mGroupName='" + mGroupName + '\'' +
                ", mPeripheralType='" + mPeripheralType + '\'' +
                ", mDeviceList=" + mDeviceList +
                '}';
    }
}
