/*
 * Response wrapper whose results key holds a single token-renewal result. toString joins the
 * inherited status and that result with no separator before mResult.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class RenewSessionTokenInfo extends BaseResponseInfo {
    @SerializedName("results")
    private RenewSessionTokenResult mResult;

    public RenewSessionTokenResult getResult() {
        return mResult;
    }

    @Override
    public String toString() {
        return "RenewSessionTokenInfo{ mStatus = " + getStatus() + "mResult=" + mResult + "}";
    }
}
