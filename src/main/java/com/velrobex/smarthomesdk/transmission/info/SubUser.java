package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

public class SubUser {
    @JsonKey(value = "ObjectID")
    private long mUserId;

    @JsonKey(value = "FirstName")
    private String mFirstName;

    @JsonKey(value = "LastName")
    private String mLastName;

    @JsonKey(value = "Email")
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
