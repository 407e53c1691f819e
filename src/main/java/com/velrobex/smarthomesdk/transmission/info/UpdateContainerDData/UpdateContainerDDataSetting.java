/*
 * Top of the request tree: a Setting holds UpdateContainerDDataDataContainer items, which hold
 * UpdateContainerDDataContDetail items, all assembled through nested Builders. Besides the payload
 * it carries a task id and a DataContainerController.Listener for the caller's side; being
 * transient, both are left out of Gson's default output.
 */
package com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData;

import com.google.gson.annotations.SerializedName;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerController;

import java.util.List;


/**
 * Request that updates the data containers of one BLE object. Only BLEObjectID and DataContainer
 * carry SerializedName names. The task id and listener are marked transient.
 */
public class UpdateContainerDDataSetting {
    @SerializedName("BLEObjectID")
    private int mBLEObjectID;
    @SerializedName("DataContainer")
    private List<UpdateContainerDDataDataContainer> mDataContainer;
    /**
     * Stays 0 when withTaskId is never called, so an unset id reads the same as an explicit 0.
     */
    private transient int mTaskId;
    /**
     * Null unless withListener is called, and getListener then returns null.
     */
    private transient DataContainerController.Listener mListener;

    public int getBLEObjectID() {
        return mBLEObjectID;
    }

    public List<UpdateContainerDDataDataContainer> getDataContainer() {
        return mDataContainer;
    }

    public int getTaskId() {
        return mTaskId;
    }

    public DataContainerController.Listener getListener() {
        return mListener;
    }

    public static class Builder {
        private int mBLEObjectID;
        private List<UpdateContainerDDataDataContainer> mDataContainer;
        private int mTaskId;
        private DataContainerController.Listener mListener;

        public Builder withBLEObjectID(int BLEObjectID) {
            this.mBLEObjectID = BLEObjectID;
            return this;
        }

        public Builder withDataContainer(List<UpdateContainerDDataDataContainer> DataContainer) {
            this.mDataContainer = DataContainer;
            return this;
        }

        public Builder withTaskId(int taskId) {
            this.mTaskId = taskId;
            return this;
        }

        public Builder withListener(DataContainerController.Listener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Copies all four values, including the transient pair, so the built object keeps the task
         * id and listener in memory even though they are not serialized.
         */
        public UpdateContainerDDataSetting build() {
            UpdateContainerDDataSetting hubFile = new UpdateContainerDDataSetting();
            hubFile.mBLEObjectID = mBLEObjectID;
            hubFile.mDataContainer = mDataContainer;
            hubFile.mListener = mListener;
            hubFile.mTaskId = mTaskId;
            return hubFile;
        }
    }
}
