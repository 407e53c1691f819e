package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * Holds two separate int error codes, one for each login key. toString leaves out the inherited
 * object id.
 */
public class UpdateUserCredentialResult extends BaseResult {

    @JsonKey(value = "FacebookLoginError")
    private int mFacebookLoginError;

    @JsonKey(value = "ServerLoginError")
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
