package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * This id is a long, unlike the int ObjectID in BaseResult.
 */
public class EditGuestUserPermissionResponseResult {

    @JsonKey(value = "SharedPermissionObjectID")
    private long mSharedPermissionId;

    public long getSharedPermissionId() {
        return mSharedPermissionId;
    }
}
