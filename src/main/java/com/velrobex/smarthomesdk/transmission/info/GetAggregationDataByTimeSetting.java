/*
 * Request for aggregation data over a time window. Gson writes the start and end times, the data
 * id list and the peripheral MAC list under their annotated keys, while the AggregationDataTask is
 * held only in memory beside them. Fields start at zero or null and are filled through setters.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import com.velrobex.smarthomesdk.info.AggregationDataTask;

import java.util.List;


public class GetAggregationDataByTimeSetting {
    @SerializedName("TimeStart")
    private long mStartTime;

    @SerializedName("TimeEnd")
    private long mEndTime;

    @SerializedName("DataID")
    private List<Integer> mDataIdList;

    @SerializedName("Peripherals")
    private List<PMACAddress> mPeripheralList;

    /**
     * Being transient, the task is kept out of the request body; it is also left out of toString.
     */
    private transient AggregationDataTask mTask;


    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public List<Integer> getDataIdList() {
        return mDataIdList;
    }

    public void setDataIdList(List<Integer> dataIdList) {
        mDataIdList = dataIdList;
    }

    public List<PMACAddress> getPeripheralList() {
        return mPeripheralList;
    }

    public void setPeripheralList(List<PMACAddress> peripheralList) {
        // Keeps the caller's list reference; no copy is made.
        mPeripheralList = peripheralList;
    }

    public AggregationDataTask getTask() {
        return mTask;
    }

    public void setTask(AggregationDataTask task) {
        mTask = task;
    }


    @Override
    public String toString() {
        return "GetAggregationDataByTimeSetting{" +
                "mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mDataIdList=" + mDataIdList +
                ", mPeripheralList=" + mPeripheralList +
                '}';
    }
}
