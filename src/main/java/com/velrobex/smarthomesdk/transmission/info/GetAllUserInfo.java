/*
 * Wraps a user-list response: Gson fills the list from the "results" array, and the status comes
 * from the base response.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetAllUserInfo extends BaseResponseInfo {

    @SerializedName("results")
    List<GetAllUserResult> mUserList;

    public List<GetAllUserResult> getUserList() {
        return mUserList;
    }

    @Override
    public String toString() {
        // Builds the list text by hand, appending each user followed by a single quote; a null
        // list gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (mUserList != null) {
            for (GetAllUserResult userResult : mUserList) {
                builder.append(userResult);
                builder.append('\'');
            }
        }
        return "GetAllUserInfo{" +
                "mUserList=" + builder.toString() +
                '}';
    }
}
