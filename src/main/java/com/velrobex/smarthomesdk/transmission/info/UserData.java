/*
 * Holds one piece of user data as read by Gson: a Data string and a last-update time, kept as the
 * raw string from the LUT key. The class has getters only.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class UserData {
    @SerializedName("Data")
    private String mData;
    @SerializedName("LUT")
    private String mLastUpdateTime;

    public String getData() {
        return mData;
    }


    public String getLastUpdateTime() {
        return mLastUpdateTime;
    }

    /**
     * Wraps both values in single quotes; a null field prints as null inside them.
     */
    @Override
    public String toString() {
        return "UserData{" +
                "mData='" + mData + '\'' +
                ", mLastUpdateTime='" + mLastUpdateTime + '\'' +
                '}';
    }
}
