/*
 * Represents one sub-user entry with a numeric id and names, read by Gson from its annotated keys.
 * It has no base class and no setters.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GetAllSubUserResult {
    /**
     * A missing ObjectID key leaves this at 0.
     */
    @SerializedName("ObjectID")
    private long mUserId;

    @SerializedName("FirstName")
    private String mFirstName;

    @SerializedName("LastName")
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
