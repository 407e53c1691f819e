/*
 * Holds one entry's values for an update request, built once through the nested Builder and then
 * read through getters only, since the class has no setters. A field never passed to the Builder
 * stays at 0 or null. Built entries go into the ContDetails list of
 * UpdateContainerDDataDataContainer.
 */
package com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData;

import com.google.gson.annotations.SerializedName;


/**
 * One detail entry inside an update request. Each field is serialized under the key given in its
 * SerializedName annotation.
 */
public class UpdateContainerDDataContDetail {
    @SerializedName("AdvObjID")
    private int mAdvObjID;
    @SerializedName("ContDID")
    private int mContDID;
    @SerializedName("ContDName")
    private String mContDName;
    @SerializedName("ContDType")
    private int mContDType;
    @SerializedName("SValue")
    private String mSValue;

    public int getAdvObjID() {
        return mAdvObjID;
    }

    public int getContDID() {
        return mContDID;
    }

    public String getContDName() {
        return mContDName;
    }

    public int getContDType() {
        return mContDType;
    }

    public String getSValue() {
        return mSValue;
    }

    /**
     * Each with-method overwrites the pending value and returns the same Builder, so calls chain
     * and the last call for a field wins.
     */
    public static class Builder {
        private int mAdvObjID;
        private int mContDID;
        private String mContDName;
        private int mContDType;
        private String mSValue;

        public Builder withAdvObjID(int AdvObjID) {
            this.mAdvObjID = AdvObjID;
            return this;
        }

        public Builder withContDID(int ContDID) {
            this.mContDID = ContDID;
            return this;
        }

        public Builder withContDName(String ContDName) {
            this.mContDName = ContDName;
            return this;
        }

        public Builder withContDType(int ContDType) {
            this.mContDType = ContDType;
            return this;
        }

        public Builder withSValue(String SValue) {
            this.mSValue = SValue;
            return this;
        }

        /**
         * Copies the Builder's current values into a new object, so one Builder can call build
         * more than once and each result is separate; later with-calls do not alter objects
         * already built.
         */
        public UpdateContainerDDataContDetail build() {
            UpdateContainerDDataContDetail hubFile = new UpdateContainerDDataContDetail();
            hubFile.mAdvObjID = mAdvObjID;
            hubFile.mContDID = mContDID;
            hubFile.mContDName = mContDName;
            hubFile.mContDType = mContDType;
            hubFile.mSValue = mSValue;
            return hubFile;
        }
    }
}
