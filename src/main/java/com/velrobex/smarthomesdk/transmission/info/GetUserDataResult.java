package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * Wraps the object found under the UserData key.
 */
public class GetUserDataResult {

    @JsonKey(value = "UserData")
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
