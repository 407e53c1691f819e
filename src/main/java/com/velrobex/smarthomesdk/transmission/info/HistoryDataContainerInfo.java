/*
 * Holds one container record from a peripheral's history as Gson reads it, with header values and
 * a list of HistoryDetail entries under ContDetails; GetPeripheralHistoryResult keeps these in its
 * DataContainer list.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class HistoryDataContainerInfo {

    @SerializedName("PMACAddress")
    private String mPeripheralMac;
    /**
     * DateTime is read as a long here, whereas HistoryInfo keeps a key of the same name as a
     * String.
     */
    @SerializedName("DateTime")
    private long mDateTime;
    @SerializedName("ContMID")
    private int mContainerId;
    @SerializedName("ContMName")
    private String mContainerName;
    @SerializedName("ContMType")
    private int mContainerType;
    @SerializedName("ContDetails")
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
        // The detail list prints through List.toString, so each HistoryDetail shows all of its
        // fields.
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
