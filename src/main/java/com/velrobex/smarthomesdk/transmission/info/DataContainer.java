/*
 * Gson-mapped data container. It carries an integer id, name and type read from the "ContM…" keys,
 * the id of its BLE peripheral, and a list of ContainerDetail entries under "ContDetails".
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class DataContainer {
    @SerializedName("ContMID")
    private int mContainerId;

    /**
     * Read from "BLEObjectID" as an int, whereas BLEPeripheralStatus reads the same key as a
     * String.
     */
    @SerializedName("BLEObjectID")
    private int mPeripheralId;

    @SerializedName("ContMName")
    private String mContainerName;

    @SerializedName("ContMType")
    private int mContainerType;

    @SerializedName("ContDetails")
    private List<ContainerDetail> mDetailList;

    @Override
    public String toString() {
        // The detail list prints through List.toString, so each ContainerDetail appears in full; a
        // null list prints as null.
        return "DataContainer{" +
                "mContainerId=" + mContainerId +
                ", mPeripheralId=" + mPeripheralId +
                ", mContainerName='" + mContainerName + '\'' +
                ", mContainerType=" + mContainerType +
                ", mDetailList=" + mDetailList +
                '}';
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

    public List<ContainerDetail> getDetailList() {
        return mDetailList;
    }

    public int getPeripheralId() {
        return mPeripheralId;
    }
}
