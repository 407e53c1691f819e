/*
 * Request for deleting containers of one peripheral. The constructor sets the peripheral id, the
 * container id list, a task id and the DataContainerController listener to report to; no setters
 * exist.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.velrobex.smarthomesdk.control.datacontainer.DataContainerController;

import java.util.List;

public class DeleteContainerMDataSetting {


    private int mPeripheralId;

    /**
     * As transient fields, the task id and listener are skipped by Gson, so only the peripheral id
     * and container id list are written, under their field names.
     */
    private transient int mTaskId;

    private List<Integer> mContainerIdList;

    private transient DataContainerController.Listener mListener;

    public DeleteContainerMDataSetting(int taskId, int peripheralId, List<Integer> containerIdList, DataContainerController.Listener listener) {
        mPeripheralId = peripheralId;
        // Keeps the caller's list reference, so later changes the caller makes show through
        // getContainerIdList().
        mContainerIdList = containerIdList;
        mListener = listener;
        mTaskId = taskId;
    }

    public int getPeripheralId() {
        return mPeripheralId;
    }

    public List<Integer> getContainerIdList() {
        return mContainerIdList;
    }


    public DataContainerController.Listener getListener() {
        return mListener;
    }

    public int getTaskId() {
        return mTaskId;
    }


    @Override
    public String toString() {
        return "DeleteContainerMDataSetting{" +
                "mPeripheralId=" + mPeripheralId +
                ", mTaskId=" + mTaskId +
                ", mContainerIdList=" + mContainerIdList +
                ", mListener=" + mListener +
                '}';
    }
}
