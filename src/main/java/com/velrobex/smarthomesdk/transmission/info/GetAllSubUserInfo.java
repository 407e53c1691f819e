package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * Response carrying sub-users under "results". It does not override toString.
 */
public class GetAllSubUserInfo extends BaseResponseInfo {
    @JsonKey("results")
    private List<GetAllSubUserResult> mResultList;

    public List<GetAllSubUserResult> getResultList() {
        return mResultList;
    }

}
