/*
 * Wraps the current-user response, reading the "results" object into a UserInfo; toString prints
 * the inherited status field together with that result.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GetCurrentUserInfo extends BaseResponseInfo {

    @SerializedName("results")
    private UserInfo result;

    public UserInfo getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "UserLoginInfo{" +
                "status=" + status +
                ", result=" + result +
                '}';
    }
}
