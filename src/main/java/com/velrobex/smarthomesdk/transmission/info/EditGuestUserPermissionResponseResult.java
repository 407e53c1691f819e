/*
 * Gson target for one result entry, holding the long read from "SharedPermissionObjectID".
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class EditGuestUserPermissionResponseResult {

    @SerializedName("SharedPermissionObjectID")
    private long mSharedPermissionId;

    public long getSharedPermissionId() {
        return mSharedPermissionId;
    }
}
