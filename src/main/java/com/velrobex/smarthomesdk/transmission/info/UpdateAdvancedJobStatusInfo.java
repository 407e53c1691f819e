package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

public class UpdateAdvancedJobStatusInfo extends BaseResponseInfo {

    /**
     * Named mResult, but it holds the whole "results" list that getResultList returns.
     */
    @JsonKey(value = "results")
    private List<AdvancedJobResponseResult> mResult;

    public List<AdvancedJobResponseResult> getResultList() {
        return mResult;
    }

    @Override
    public String toString() {
        return "UpdateAdvancedJobStatusInfo{" +
                "status = " + status +
                ", mResult=" + mResult +
                '}';
    }
}
