/*
 * Reply wrapper for a user-data write: the results key maps to one SetUserDataResult, and toString
 * prints it after the inherited status.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class SetUserDataInfo extends BaseResponseInfo {
    @SerializedName("results")
    private SetUserDataResult mResult;

    public SetUserDataResult getResult() {
        return mResult;
    }

    @Override
    public String toString() {
        return "SetUserDataInfo{" +
                "Status = " + getStatus() +
                "'mResult=" + mResult +
                '}';
    }
}
