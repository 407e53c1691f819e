/*
 * Carries a container lookup request. Gson serializes the response format and the requested
 * containers, while the listener and task id are transient, so they stay only on the in-memory
 * object.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerController;

import java.util.List;


public class GetContainerByIdSetting {

    @SerializedName("Format")
    private int mResponseFormat;

    @SerializedName("DataContainer")
    private List<SimpleDataContainer> mContainerList;

    /**
     * Transient, so Gson neither writes the callback into the request body nor reads it from JSON.
     */
    private transient DataContainerController
            .Listener mListener;

    private transient int mTaskId;

    /**
     * The class has no setters, so these values are fixed here. The list is stored as given, so
     * later changes the caller makes to it show up in this setting.
     */
    public GetContainerByIdSetting(int taskId, int responseFormat, List<SimpleDataContainer> containerList, DataContainerController
            .Listener listener) {
        mResponseFormat = responseFormat;
        mContainerList = containerList;
        mListener = listener;

        mTaskId = taskId;
    }

    public int getResponseFormat() {
        return mResponseFormat;
    }

    public List<SimpleDataContainer> getContainerList() {
        return mContainerList;
    }

    public DataContainerController.Listener getListener() {
        return mListener;
    }

    public int getTaskId() {
        return mTaskId;
    }

    @Override
    public String toString() {
        return "GetContainerByIdSetting{" +
                "mResponseFormat=" + mResponseFormat +
                ", mContainerList=" + mContainerList +
                ", mTaskId=" + mTaskId +
                ", mListener=" + mListener +
                '}';
    }
}
