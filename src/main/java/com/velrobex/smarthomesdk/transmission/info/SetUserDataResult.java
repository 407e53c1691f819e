/*
 * Result of a user-data write: the inherited object id plus the LUT value, which is kept as a raw
 * string rather than parsed into a time and is exposed through getmLastUpdateTime.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class SetUserDataResult extends BaseResult {
    @SerializedName("LUT")
    private String mLastUpdateTime;

    public String getmLastUpdateTime() {
        return mLastUpdateTime;
    }

    @Override
    public String toString() {
        return "SetUserDataResult{" +
                "mObjectID = " + getObjectId() +
                "'mLastUpdateTime='" + mLastUpdateTime + '\'' +
                '}';
    }
}
