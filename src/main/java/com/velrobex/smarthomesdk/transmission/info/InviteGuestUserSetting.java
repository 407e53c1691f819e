/*
 * Carries an invitation that shares peripherals from a host user with a guest named by email,
 * built through setters and written by Gson under HostUserObjectID, GuestUserEmail and
 * SharedPermission.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class InviteGuestUserSetting {

    @SerializedName("HostUserObjectID")
    private long mHostUserId;
    @SerializedName("GuestUserEmail")
    private String mGuestUserEmail;
    /**
     * The setter stores the list reference it is given, so later edits to that list change what is
     * sent; under Gson's default settings a null list is left out of the JSON.
     */
    @SerializedName("SharedPermission")
    private List<SharedPeripheral> mSharedPeripheralList;

    public long getHostUserId() {
        return mHostUserId;
    }

    public void setHostUserId(long mHostUserId) {
        this.mHostUserId = mHostUserId;
    }

    public String getGuestUserEmail() {
        return mGuestUserEmail;
    }

    public void setGuestUserEmail(String mGuestUserEmail) {
        this.mGuestUserEmail = mGuestUserEmail;
    }

    public List<SharedPeripheral> getSharedPeripheralList() {
        return mSharedPeripheralList;
    }

    public void setSharedPeripheralList(List<SharedPeripheral> mSharedPeripheralList) {
        this.mSharedPeripheralList = mSharedPeripheralList;
    }
}
