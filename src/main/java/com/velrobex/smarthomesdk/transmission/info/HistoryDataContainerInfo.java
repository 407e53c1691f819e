package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * One data container recorded for a peripheral at a given time, with its detail rows under
 * ContDetails.
 */
public class HistoryDataContainerInfo {

    @JsonKey(value = "PMACAddress")
    private String mPeripheralMac;
    /**
     * DateTime is a long here, whereas HistoryInfo keeps its DateTime as a String.
     */
    @JsonKey(value = "DateTime")
    private long mDateTime;
    @JsonKey(value = "ContMID")
    private int mContainerId;
    @JsonKey(value = "ContMName")
    private String mContainerName;
    @JsonKey(value = "ContMType")
    private int mContainerType;
    /**
     * Null when ContDetails was never set; the getter returns the list as held.
     */
    @JsonKey(value = "ContDetails")
    private List<HistoryDetail> mDetailList;

    public String getPeripheralMac() {
        return mPeripheralMac;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public int getContainerId() {
        return mContainerId;
    }

    public String getContainerName() {
        return mContainerName;
    }

    public int getContainerType() {
        return mContainerType;
    }

    public List<HistoryDetail> getDetailList() {
        return mDetailList;
    }

    @Override
    public String toString() {
        return "HistoryDataContainerInfo{" +
                "mPeripheralMac='" + mPeripheralMac + '\'' +
                ", mDateTime=" + mDateTime +
                ", mContainerId=" + mContainerId +
                ", mContainerName='" + mContainerName + '\'' +
                ", mContainerType=" + mContainerType +
                ", mDetailList=" + mDetailList +
                '}';
    }
}
