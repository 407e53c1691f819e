package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * Settings for inviting a guest user by email, together with the peripherals shared.
 */
public class InviteGuestUserSetting {

    @JsonKey(value = "HostUserObjectID")
    private long mHostUserId;
    @JsonKey(value = "GuestUserEmail")
    private String mGuestUserEmail;
    @JsonKey(value = "SharedPermission")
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

    /**
     * Stores the caller's list as given, without copying, so later changes to that list show up
     * here.
     */
    public void setSharedPeripheralList(List<SharedPeripheral> mSharedPeripheralList) {
        this.mSharedPeripheralList = mSharedPeripheralList;
    }
}
