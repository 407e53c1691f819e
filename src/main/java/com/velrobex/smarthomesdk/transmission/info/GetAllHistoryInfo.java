/*
 * Wraps a history response whose "results" member is a single object, not an array; Gson parses it
 * into one history result, and the status comes from the base response.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GetAllHistoryInfo extends BaseResponseInfo {

    @SerializedName("results")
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
