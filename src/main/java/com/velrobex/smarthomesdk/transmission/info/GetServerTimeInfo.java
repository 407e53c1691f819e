/*
 * Wraps a server-time response; it also has a setter, so a result can be attached in code as well
 * as by Gson. Its toString prints the result but not the status.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GetServerTimeInfo extends BaseResponseInfo {

    @SerializedName("results")
    private GetServerTimeResult mResult;

    public GetServerTimeResult getResult() {
        return mResult;
    }

    public void setResult(GetServerTimeResult result) {
        this.mResult = result;
    }

    @Override
    public String toString() {
        return "GetServerTimeInfo{" +
                "mResult=" + mResult +
                '}';
    }
}
