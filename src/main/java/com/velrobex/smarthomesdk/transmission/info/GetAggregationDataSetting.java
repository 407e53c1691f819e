/*
 * Request for aggregation data from a start time, capped by a maximum count. Gson writes the data
 * id list, the peripheral MAC list, the start time and the count under their annotated keys, while
 * the AggregationDataTask is held only in memory. Values are filled through setters and start at
 * zero or null.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import com.velrobex.smarthomesdk.info.AggregationDataTask;

import java.util.List;


public class GetAggregationDataSetting {
    /**
     * Package-private, unlike the other fields, so classes in this package can read both lists
     * directly.
     */
    @SerializedName("DataID")
    List<Integer> mDataIdList;

    @SerializedName("Peripherals")
    List<PMACAddress> mPeripheralList;

    @SerializedName("TimeStart")
    private long mTimeStamp;

    /**
     * Written as "MaxNumOfData"; if the setter is never called, zero is sent.
     */
    @SerializedName("MaxNumOfData")
    private int mMaxDataQuantity;


    /**
     * Being transient, the task is skipped by Gson; toString also omits it.
     */
    private transient AggregationDataTask mTask;

    public List<Integer> getDataId() {
        return mDataIdList;
    }

    public void setDataId(List<Integer> dataId) {
        mDataIdList = dataId;
    }

    public int getMaxDataQuantity() {
        return mMaxDataQuantity;
    }

    public void setMaxDataQuantity(int maxDataQuantity) {
        mMaxDataQuantity = maxDataQuantity;
    }

    public List<PMACAddress> getPeripheralList() {
        return mPeripheralList;
    }

    public void setPeripheralList(List<PMACAddress> peripheralList) {
        mPeripheralList = peripheralList;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public AggregationDataTask getTask() {
        return mTask;
    }

    public void setTask(AggregationDataTask task) {
        mTask = task;
    }

    @Override
    public String toString() {
        return "GetAggregationDataSetting{" +
                ", mTimeStamp=" + mTimeStamp +
                ", mMaxDataQuantity=" + mMaxDataQuantity +
                "mDataId=" + mDataIdList +
                ", mPeripheralList=" + mPeripheralList +
                '}';
    }
}
