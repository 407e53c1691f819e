/*
 * Credential update result carrying two separate integer error codes from their own JSON keys,
 * alongside whatever BaseResult provides. toString shows only these two codes.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class UpdateUserCredentialResult extends BaseResult {

    @SerializedName("FacebookLoginError")
    private int mFacebookLoginError;

    @SerializedName("ServerLoginError")
    private int mServerLoginError;

    public int getFacebookLoginError() {
        return mFacebookLoginError;
    }

    public int getServerLoginError() {
        return mServerLoginError;
    }

    @Override
    public String toString() {
        return "UpdateUserCredentialResult{" +
                "mFacebookLoginError=" + mFacebookLoginError +
                ", mServerLoginError=" + mServerLoginError +
                '}';
    }
}
