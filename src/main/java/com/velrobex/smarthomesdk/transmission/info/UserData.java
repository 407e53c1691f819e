package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * Holds a data string and its last update time, read from the "Data" and "LUT" JSON keys.
 */
public class UserData {
    @JsonKey("Data")
    private String mData;
    @JsonKey("LUT")
    private String mLastUpdateTime;

    public String getData() {
        return mData;
    }


    public String getLastUpdateTime() {
        return mLastUpdateTime;
    }

    @Override
    public String toString() {
        return "UserData{" +
                "mData='" + mData + '\'' +
                ", mLastUpdateTime='" + mLastUpdateTime + '\'' +
                '}';
    }
}
