/*
 * Describes one peripheral shared with a user. It holds the address read from PMACAddress, the IDs
 * of the share record, its permission record and the object itself, plus a PermitAccess value for
 * the granted access. Gson fills all five fields from their keys, and each field has a plain
 * getter and setter with no checks.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class UserSharedPeripheral {
    /**
     * Field and accessor names differ from the JSON keys: mPeripheralAddress maps to PMACAddress,
     * mSharedId to SharedObjectID and mSharedPermissionId to SharedPermissionObjectID.
     */
    @SerializedName("PMACAddress")
    private String mPeripheralAddress;

    @SerializedName("SharedObjectID")
    private int mSharedId;

    @SerializedName("SharedPermissionObjectID")
    private int mSharedPermissionId;

    @SerializedName("ObjectID")
    private int mObjectId;

    @SerializedName("PermitAccess")
    private PermitAccess mPermission;

    public String getPeripheralAddress() {
        return mPeripheralAddress;
    }

    public void setPeripheralAddress(String peripheralAddress) {
        this.mPeripheralAddress = peripheralAddress;
    }

    public int getSharedId() {
        return mSharedId;
    }

    public void setSharedId(int sharedId) {
        this.mSharedId = sharedId;
    }

    public int getSharedPermissionId() {
        return mSharedPermissionId;
    }

    public void setSharedPermissionId(int sharedPermissionId) {
        this.mSharedPermissionId = sharedPermissionId;
    }

    public int getObjectId() {
        return mObjectId;
    }

    public void setObjectId(int objectId) {
        this.mObjectId = objectId;
    }

    public PermitAccess getPermission() {
        return mPermission;
    }

    public void setPermission(PermitAccess permission) {
        this.mPermission = permission;
    }

    /**
     * The printed label is SharedPeripheral rather than the class name. The permission is added by
     * string concatenation, so its own toString decides the output and a null permission prints as
     * null.
     */
    @Override
    public String toString() {
        return "SharedPeripheral{" +
               "mPeripheralAddress='" + mPeripheralAddress + '\'' +
               ", mSharedId=" + mSharedId +
               ", mSharedPermissionId=" + mSharedPermissionId +
               ", mObjectId=" + mObjectId +
               ", mPermission=" + mPermission +
               '}';
    }
}
