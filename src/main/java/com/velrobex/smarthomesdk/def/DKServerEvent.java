package com.velrobex.smarthomesdk.def;

import com.google.gson.annotations.SerializedName;


/**
 * Fields have no setters and are filled through their SerializedName names "func", "time" and "args".
 * Renaming a key changes what gets parsed.
 */
public class DKServerEvent {
    @SerializedName("func") private String mCategory;
    /**
     * If nothing sets this long field, it keeps Java's default of 0.
     */
    @SerializedName("time") private long mUtcTime;
    @SerializedName("args") private DKServerEventArguments mEventArguments;


    public String getCategory() {
        return mCategory;
    }

    public long getUtcTime() {
        return mUtcTime;
    }

    public DKServerEventArguments getEventArguments() {
        return mEventArguments;
    }

    @Override
    public String toString() {
        return "DKServerEvent{" +
                "mCategory='" + mCategory + '\'' +
                ", mUtcTime=" + mUtcTime +
                ", mEventArguments=" + mEventArguments +
                '}';
    }

}
