/*
 * Carries a request for peripheral history, built through setters: an address, a time value and a
 * maximum event count, which Gson writes under PMACAddress, TimePrior and MaxEvent.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class HistorySetting {

    @SerializedName("PMACAddress")
    private String mAddress;
    @SerializedName("TimePrior")
    private long mTimeStamp;
    /**
     * Stays 0 unless setMaxEventNum is called, and Gson still writes that 0 because primitive
     * fields are always serialized.
     */
    @SerializedName("MaxEvent")
    private int mMaxEventNum;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public int getMaxEventNum() {
        return mMaxEventNum;
    }

    public void setMaxEventNum(int mMaxEventNum) {
        this.mMaxEventNum = mMaxEventNum;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    @Override
    public String toString() {
        return "HistorySetting{" +
                "mAddress='" + mAddress + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mMaxEventNum=" + mMaxEventNum +
                '}';
    }
}
