/*
 * Holds the ServerTime value as a long, filled by Gson or set directly; a missing key leaves it at
 * 0.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GetServerTimeResult {

    @SerializedName("ServerTime")
    private long mServerTime;

    public long getServerTime() {
        return mServerTime;
    }

    public void setServerTime(long serverTime) {
        this.mServerTime = serverTime;
    }

    @Override
    public String toString() {
        return "GetServerTimeResult{" +
                "mServerTime=" + mServerTime +
                '}';
    }
}
