/*
 * Gson-mapped reply whose "results" object is a plain BaseResult, for calls that return a single
 * object id.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GeneralResponseInfo extends BaseResponseInfo {

    @SerializedName("results")
    private BaseResult result;

    public BaseResult getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Prints the raw status field, not getStatus().
        return "GeneralResponseInfo{" +
                "status=" + status +
                ", result=" + result +
                '}';
    }
}
