/*
 * Gson-mapped reply to a MAC address check, carrying a single BaseResult under "results".
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class CheckMacAddressInfo extends BaseResponseInfo {

    @SerializedName("results")
    private BaseResult mResult;

    public BaseResult getResult() {
        return mResult;
    }

    @Override
    public String toString() {
        // Status is left out of this string.
        return "CheckMacAddressInfo{" +
                "mResult=" + mResult +
                '}';
    }
}
