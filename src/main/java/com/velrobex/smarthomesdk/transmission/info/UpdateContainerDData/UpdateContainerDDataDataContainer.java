/*
 * Groups the detail entries of one container in an update request; UpdateContainerDDataSetting
 * carries a list of these. Values go in only through the nested Builder and are read back through
 * getters.
 */
package com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData;

import com.google.gson.annotations.SerializedName;
import java.util.List;


/**
 * One container in an update request. It holds its detail entries plus the ContMID and UpdateTo
 * values, each serialized under its SerializedName name.
 */
public class UpdateContainerDDataDataContainer {
    @SerializedName("ContDetails")
    private List<UpdateContainerDDataContDetail> mContDetails;
    @SerializedName("ContMID")
    private int mContMID;
    @SerializedName("UpdateTo")
    private int mUpdateTo;

    public List<UpdateContainerDDataContDetail> getContDetails() {
        return mContDetails;
    }

    public int getContMID() {
        return mContMID;
    }

    public int getUpdateTo() {
        return mUpdateTo;
    }

    public static class Builder {
        private List<UpdateContainerDDataContDetail> mContDetails;
        private int mContMID;
        private int mUpdateTo;

        /**
         * Stores the list reference as given, not a copy, so later changes to the caller's list
         * show up in the built container; null is accepted and stays null.
         */
        public Builder withContDetails(List<UpdateContainerDDataContDetail> ContDetails) {
            this.mContDetails = ContDetails;
            return this;
        }

        public Builder withContMID(int ContMID) {
            this.mContMID = ContMID;
            return this;
        }

        public Builder withUpdateTo(int UpdateTo) {
            this.mUpdateTo = UpdateTo;
            return this;
        }

        /**
         * Unset int values stay 0 and an unset detail list stays null in the built object.
         */
        public UpdateContainerDDataDataContainer build() {
            UpdateContainerDDataDataContainer hubResponseInfo = new UpdateContainerDDataDataContainer();
            hubResponseInfo.mContDetails = mContDetails;
            hubResponseInfo.mContMID = mContMID;
            hubResponseInfo.mUpdateTo = mUpdateTo;
            return hubResponseInfo;
        }
    }
}
