/*
 * Wraps a schedule-job response, adding one result object under the results key to the status from
 * BaseResponseInfo; the object is null when the key is absent.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GetScheduleJobByUserInfo extends BaseResponseInfo {

    @SerializedName("results")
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
