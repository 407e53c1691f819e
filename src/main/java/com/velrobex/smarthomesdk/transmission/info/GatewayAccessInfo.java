package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * ObjectID is a long here, unlike BaseResult's int, and toString wraps it in quotes.
 */
public class GatewayAccessInfo {

    @JsonKey(value = "LAT")
    private long mLastAccessTime;

    @JsonKey(value = "ObjectID")
    private long mObjectId;

    public long getLastAccessTime() {
        return mLastAccessTime;
    }

    public long getObjectId() {
        return mObjectId;
    }

    @Override
    public String toString() {
        return "GatewayAccessInfo{" +
                "mLastAccessTime=" + mLastAccessTime +
                ", mObjectId='" + mObjectId + '\'' +
                '}';
    }
}
