/*
 * Wraps a last-update response, adding one result under the results key to the status from
 * BaseResponseInfo; toString prints both.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GetServerLastUpdateInfo extends BaseResponseInfo {

    @SerializedName("results")
    private GetServerLastUpdateResult mResult;

    public GetServerLastUpdateResult getResult() {
        return mResult;
    }

    @Override
    public String toString() {
        return "GetServerLastUpdateInfo{" +
                "mStatus = " + getStatus() +
                "mResult=" + mResult +
                '}';
    }
}
