/*
 * Mutable record of one peripheral shared with another user. It holds the peripheral's address,
 * three long ids from separate JSON keys (shared object, shared permission and its own object id)
 * and a nested PermitAccess that holds the allowed time window. Each field has a plain getter and
 * setter, so an instance can be filled from JSON or assembled by hand. In toString the nested
 * PermitAccess appears in the default Object form, because PermitAccess defines no toString of its
 * own.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class SharedPeripheral {
    @SerializedName("PMACAddress")
    private String mPeripheralAddress;

    @SerializedName("SharedObjectID")
    private long mSharedId;

    @SerializedName("SharedPermissionObjectID")
    private long mSharedPermissionId;

    @SerializedName("ObjectID")
    private long mObjectId;

    @SerializedName("Permission")
    private PermitAccess mPermission;

    public String getPeripheralAddress() {
        return mPeripheralAddress;
    }

    public void setPeripheralAddress(String peripheralAddress) {
        mPeripheralAddress = peripheralAddress;
    }

    public long getSharedId() {
        return mSharedId;
    }

    public void setSharedId(long sharedId) {
        mSharedId = sharedId;
    }

    public long getSharedPermissionId() {
        return mSharedPermissionId;
    }

    public void setSharedPermissionId(long sharedPermissionId) {
        mSharedPermissionId = sharedPermissionId;
    }

    public long getObjectId() {
        return mObjectId;
    }

    public void setObjectId(long objectId) {
        mObjectId = objectId;
    }

    public PermitAccess getPermission() {
        return mPermission;
    }

    public void setPermission(PermitAccess permission) {
        mPermission = permission;
    }

    @Override
    public String toString() {
        return "SharedPeripheral{" +
                "mPeripheralAddress='" + mPeripheralAddress +
                "', mSharedId=" + mSharedId +
                ", mSharedPermissionId=" + mSharedPermissionId +
                ", mObjectId=" + mObjectId +
                ", mPermission=" + mPermission +
                '}';
    }
}
