/*
 * Reply for a credential update, with one UpdateUserCredentialResult under results. toString
 * prints only that result and leaves out the inherited status.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class UpdateUserCredentialInfo extends BaseResponseInfo {
    @SerializedName("results")
    private UpdateUserCredentialResult mResult;

    public UpdateUserCredentialResult getResult() {
        return mResult;
    }

    @Override
    public String toString() {
        return "UpdateUserCredentialInfo{" +
                "mResult=" + mResult +
                '}';
    }
}
