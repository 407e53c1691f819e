package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * Each entry under "results" is one advanced job with its conditions and executions.
 */
public class GetAdvancedJobResponseInfo extends BaseResponseInfo {

    @JsonKey(value = "results")
    private List<GetAdvancedJobResult> mResultList;

    public List<GetAdvancedJobResult> getResultList() {
        return mResultList;
    }
}
