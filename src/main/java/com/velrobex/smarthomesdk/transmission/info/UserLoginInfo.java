/*
 * Wraps a login reply: Gson fills the data inherited from BaseResponseInfo and reads a
 * UserLoginResult from the results key, and toString prints the inherited status next to it.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class UserLoginInfo extends BaseResponseInfo {
    @SerializedName("results")
    private UserLoginResult result;

    public UserLoginResult getResult() {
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
