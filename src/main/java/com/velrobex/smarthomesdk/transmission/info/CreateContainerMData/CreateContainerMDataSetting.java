/*
 * Builds the request body for creating data containers. It holds a BLE object ID plus a list of
 * CreateContainerMDataDataContainer entries, and each entry holds its
 * CreateContainerMDataContDetail entries. Gson writes only the BLEObjectID and DataContainer keys.
 * The task ID and the DataContainerController.Listener stay with the object and are read back
 * through getTaskId and getListener. The Builder collects all four values and build() sets them in
 * one step; the class itself exposes getters only.
 */
package com.velrobex.smarthomesdk.transmission.info.CreateContainerMData;

import com.google.gson.annotations.SerializedName;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerController;

import java.util.List;


/**
 * Request body for creating containers on one BLE object. mTaskId and mListener are transient and
 * have no SerializedName, so they stay with the in-memory object and are not mapped to any JSON key.
 */
public class CreateContainerMDataSetting {
    @SerializedName("BLEObjectID")
    private int mBLEObjectID;

    @SerializedName("DataContainer")
    private List<CreateContainerMDataDataContainer> mDataContainer;
    private transient int mTaskId;
    private transient DataContainerController.Listener mListener;

    public int getBLEObjectID() {
        return mBLEObjectID;
    }

    public List<CreateContainerMDataDataContainer> getDataContainer() {
        return mDataContainer;
    }

    public int getTaskId() {
        return mTaskId;
    }

    public DataContainerController.Listener getListener() {
        return mListener;
    }

    /**
     * Leaves out the listener, printing the task ID and the nested containers through their own
     * string forms.
     */
    @Override
    public String toString() {
        return "CreateContainerMDataSetting{" +
               "mBLEObjectID=" + mBLEObjectID +
               ", mDataContainer=" + mDataContainer +
               ", mTaskId=" + mTaskId +
               '}';
    }

    /**
     * Unset values stay 0 or null in the built object, since nothing checks that a BLE object ID
     * or container list was given.
     */
    public static class Builder {
        private int mBLEObjectID;
        private List<CreateContainerMDataDataContainer> mDataContainer;
        private int mTaskId;
        private DataContainerController.Listener mListener;

        public Builder withBLEObjectID(int BLEObjectID) {
            this.mBLEObjectID = BLEObjectID;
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

        public Builder withDataContainer(List<CreateContainerMDataDataContainer> dataContainer) {
            this.mDataContainer = dataContainer;
            return this;
        }

        /**
         * Copies the list and listener references rather than duplicating them, so the built
         * setting shares them with the builder and the caller.
         */
        public CreateContainerMDataSetting build() {
            CreateContainerMDataSetting obj = new CreateContainerMDataSetting();
            obj.mBLEObjectID = this.mBLEObjectID;
            obj.mDataContainer = this.mDataContainer;
            obj.mTaskId = this.mTaskId;
            obj.mListener = this.mListener;
            return obj;
        }
    }
}
