package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

public class GetScheduleJobByUserInfo extends BaseResponseInfo {

    /**
     * Here results is a single object rather than a list, and null when never set.
     */
    @JsonKey(value = "results")
    private GetScheduleJobByUserResult mResult;

    public GetScheduleJobByUserResult getResult() {
        return mResult;
    }

    @Override
    public String toString() {
        return "GetScheduleJobByUserInfo{" +
                "Status = " + getStatus() +
                "mResult=" + mResult +
                '}';
    }
}
