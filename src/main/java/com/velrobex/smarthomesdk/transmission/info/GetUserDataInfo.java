package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

public class GetUserDataInfo extends BaseResponseInfo {

    /**
     * Here results holds a single user-data object, null when never set.
     */
    @JsonKey(value = "results")
    private GetUserDataResult mResult;

    public GetUserDataResult getResult() {
        return mResult;
    }

    @Override
    public String toString() {
        return "GetUserDataInfo{" +
                "mStatus = " + getStatus() +
                "'mResult=" + mResult +
                '}';
    }
}
