/*
 * Request for a container update. The peripheral id and the container list are written to JSON
 * under BLEObjectID and DataContainer. The listener and task id are transient, so Gson leaves them
 * out and they exist only on the in-memory object. All four values are fixed by the constructor
 * and read through getters, which keeps the request body, its listener and its task number
 * together.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerController;
import com.velrobex.smarthomesdk.info.BaseContainer;

import java.util.List;


public class UpdateContainerMDataSetting {

    @SerializedName("BLEObjectID")
    private int mPeripheralId;

    @SerializedName("DataContainer")
    private List<BaseContainer> mContainerList;
    /**
     * Because these two fields are transient, an instance read back from JSON also has them left
     * at null and 0.
     */
    private transient DataContainerController.Listener mListener;
    private transient int mTaskId;

    public UpdateContainerMDataSetting(int taskId, int peripheralId,
                                       List<BaseContainer> containerList, DataContainerController.Listener listener) {
        mPeripheralId = peripheralId;
        mContainerList = containerList;
        mListener = listener;
        mTaskId = taskId;
    }

    public int getPeripheralId() {
        return mPeripheralId;
    }

    public List<BaseContainer> getContainerList() {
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
        return "UpdateContainerMDataSetting{" +
                "mPeripheralId=" + mPeripheralId +
                ", mTaskId=" + mTaskId +
                ", mContainerList=" + mContainerList +
                '}';
    }
}
