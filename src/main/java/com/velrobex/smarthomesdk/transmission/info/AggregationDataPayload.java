/*
 * Gson-mapped single aggregation sample, reading "Value1", "Value2" and "Value3" as a long time
 * value, a string value and an integer second count.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class AggregationDataPayload {

    @SerializedName("Value1")
    private long mDateTime;

    @SerializedName("Value2")
    private String mValue;

    @SerializedName("Value3")
    private int mTotalSecond;

    public long getDateTime() {
        return mDateTime;
    }

    public String getValue() {
        return mValue;
    }

    public int getTotalSecond() {
        return mTotalSecond;
    }

    @Override
    public String toString() {
        // The string value is labelled mJoules in this output.
        return "Data{" +
                "mDateTime=" + mDateTime +
                ", mJoules=" + mValue +
                ", mTotalSecond=" + mTotalSecond +
                '}';
    }
}
