/*
 * Unwraps the UserData object inside the results payload; getUserData returns null when that key
 * is absent.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GetUserDataResult {

    @SerializedName("UserData")
    private UserData mUserData;

    public UserData getUserData() {
        return mUserData;
    }

    @Override
    public String toString() {
        return "GetUserDataResult{" +
                "mUserData=" + mUserData +
                '}';
    }
}
