/*
 * Gson-mapped reply to a guest permission edit, listing shared permission ids under "results";
 * toString is inherited from BaseResponseInfo.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class EditGuestUserPermissionResponseInfo extends BaseResponseInfo {

    @SerializedName("results")
    private List<EditGuestUserPermissionResponseResult> mResultList;

    public List<EditGuestUserPermissionResponseResult> getResultList() {
        return mResultList;
    }
}
