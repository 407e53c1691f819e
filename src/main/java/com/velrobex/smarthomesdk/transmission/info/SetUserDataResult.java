package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

public class SetUserDataResult extends BaseResult {
    /**
     * The "LUT" value is kept as the raw string. Nothing here parses it into a time.
     */
    @JsonKey(value = "LUT")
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
