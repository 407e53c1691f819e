package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * Each entry under "results" carries one shared permission id.
 */
public class EditGuestUserPermissionResponseInfo extends BaseResponseInfo {

    @JsonKey(value = "results")
    private List<EditGuestUserPermissionResponseResult> mResultList;

    public List<EditGuestUserPermissionResponseResult> getResultList() {
        return mResultList;
    }
}
