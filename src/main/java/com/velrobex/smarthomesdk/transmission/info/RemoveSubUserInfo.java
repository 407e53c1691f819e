package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * Here "results" maps to a list of BaseResult, one per entry.
 */
public class RemoveSubUserInfo extends BaseResponseInfo {
    @JsonKey(value = "results")
    private List<BaseResult> mResultList;

    public List<BaseResult> getResultList() {
        return mResultList;
    }
}
