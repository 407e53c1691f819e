/*
 * Read-only view of one sub-user entry: a long object id plus first name, last name and email,
 * each mapped from its JSON key. There is no constructor or setter, so values stay null or 0
 * unless a reflective reader fills them. toString prints all four fields.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class SubUser {
    @SerializedName("ObjectID")
    private long mUserId;

    @SerializedName("FirstName")
    private String mFirstName;

    @SerializedName("LastName")
    private String mLastName;

    @SerializedName("Email")
    private String mEmail;

    public long getUserId() {
        return mUserId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getEmail() {
        return mEmail;
    }

    @Override
    public String toString() {
        return "SubUser{" +
                "mUserId=" + mUserId +
                ", mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mEmail='" + mEmail + '\'' +
                '}';
    }
}
