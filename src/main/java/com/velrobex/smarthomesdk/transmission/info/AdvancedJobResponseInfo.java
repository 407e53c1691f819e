/*
 * Gson-mapped reply whose "results" object carries the advanced job id, next to the status
 * inherited from BaseResponseInfo.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class AdvancedJobResponseInfo extends BaseResponseInfo {

    @SerializedName("results")
    private AdvancedJobResponseResult mResult;

    public AdvancedJobResponseResult getResult() {
        return mResult;
    }

    @Override
    public String toString() {
        // Reads the raw status field, so an absent status prints as null.
        return "AdvancedJobResponseInfo{" +
                " status = " + status +
                "result=" + mResult +
                '}';


    }
}
