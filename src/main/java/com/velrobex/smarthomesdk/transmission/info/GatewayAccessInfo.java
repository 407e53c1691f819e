/*
 * Gson-mapped gateway access record: the long under "LAT", exposed as the last access time, and
 * the long "ObjectID".
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GatewayAccessInfo {

    @SerializedName("LAT")
    private long mLastAccessTime;

    @SerializedName("ObjectID")
    private long mObjectId;

    public long getLastAccessTime() {
        return mLastAccessTime;
    }

    public long getObjectId() {
        return mObjectId;
    }

    @Override
    public String toString() {
        // The object id is wrapped in single quotes here, even though it is a number.
        return "GatewayAccessInfo{" +
                "mLastAccessTime=" + mLastAccessTime +
                ", mObjectId='" + mObjectId + '\'' +
                '}';
    }
}
