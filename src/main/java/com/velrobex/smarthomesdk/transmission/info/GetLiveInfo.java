/*
 * Wraps a live stream response whose single "results" object becomes a GetLiveResult. The setter
 * lets that result be replaced after parsing.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GetLiveInfo extends BaseResponseInfo {

    @SerializedName("results")
    private GetLiveResult mResult;

    public GetLiveResult getResult() {
        return mResult;
    }

    public void setResult(GetLiveResult result) {
        mResult = result;
    }

    @Override
    public String toString() {
        return "GetLiveInfo{" +
                "mResult=" + mResult +
                '}';
    }

}
