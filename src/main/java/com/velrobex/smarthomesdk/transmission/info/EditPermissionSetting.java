/*
 * Gson-serializable request for editing what a guest may use. It holds the shared object id, the
 * host and guest user ids, and a list of SharedPeripheral entries, each written under its
 * annotated key.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class EditPermissionSetting {

    @SerializedName("SharedObjectID")
    private long mSharedId;

    @SerializedName("HostUserObjectID")
    private long mHostUserId;

    @SerializedName("GuestUserObjectID")
    private long mGuestUserId;

    /**
     * Set by reference through setPermission; a list that is never set stays null and is sent that
     * way.
     */
    @SerializedName("SharedPermission")
    private List<SharedPeripheral> mPermission;

    public long getSharedId() {
        return mSharedId;
    }

    /**
     * The parameter shadows the field, which is why this is written explicitly.
     */
    public void setSharedId(long mSharedId) {
        this.mSharedId = mSharedId;
    }

    public long getHostUserId() {
        return mHostUserId;
    }

    public void setHostUserId(long hostUserId) {
        mHostUserId = hostUserId;
    }

    public long getGuestUserId() {
        return mGuestUserId;
    }

    public void setGuestUserId(long guestUserId) {
        mGuestUserId = guestUserId;
    }

    public List<SharedPeripheral> getPermission() {
        return mPermission;
    }

    public void setPermission(List<SharedPeripheral> permission) {
        mPermission = permission;
    }
}
