package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

public class GetAllHistoryInfo extends BaseResponseInfo {

    /**
     * Holds one result object rather than a list. It is null until set.
     */
    @JsonKey("results")
    private GetAllHistoryResult mResult;

    public GetAllHistoryResult getResult() {
        return mResult;
    }

    @Override
    public String toString() {
        return "GetAllHistoryInfo{" +
                "mResultList=" + mResult +
                '}';
    }
}
