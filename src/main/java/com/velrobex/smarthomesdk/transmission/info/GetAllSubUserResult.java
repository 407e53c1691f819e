package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * Sub-user entry. Unlike most results here it does not extend BaseResult, so it reads its id from
 * "ObjectID" into its own long field.
 */
public class GetAllSubUserResult {
    @JsonKey("ObjectID")
    private long mUserId;

    @JsonKey("FirstName")
    private String mFirstName;

    @JsonKey("LastName")
    private String mLastName;

    public long getUserId() {
        return mUserId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    @Override
    public String toString() {
        return "GetAllSubUserResult{" +
                "mUserId=" + mUserId +
                ", mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                '}';
    }
}
