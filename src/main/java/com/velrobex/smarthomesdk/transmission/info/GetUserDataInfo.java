/*
 * Wraps a user-data response, adding one result under the results key to the status from
 * BaseResponseInfo; toString prints both.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GetUserDataInfo extends BaseResponseInfo {

    @SerializedName("results")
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
