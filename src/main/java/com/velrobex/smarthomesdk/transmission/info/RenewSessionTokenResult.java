/*
 * One renewal result: the new session token string from the sessionToken key, plus the object id
 * inherited from BaseResult, which toString prints first.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class RenewSessionTokenResult extends BaseResult {
    @SerializedName("sessionToken")
    private String mSessionToken;

    public String getSessionToken() {
        return mSessionToken;
    }

    @Override
    public String toString() {
        return "RenewSessionTokenResult{ mObjectId = " + getObjectId() + "'mSessionToken='" + mSessionToken + "'}";
    }
}
