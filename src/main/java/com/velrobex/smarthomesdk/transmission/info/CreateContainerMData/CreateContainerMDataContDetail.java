/*
 * Describes one detail entry of a container-creation request, with a name, an integer type and a
 * string value that Gson writes under ContDName, ContDType and SValue. The nested Builder collects
 * the three values, and build() copies them into a new object; the outer class has getters and no
 * setters.
 */
package com.velrobex.smarthomesdk.transmission.info.CreateContainerMData;

import com.google.gson.annotations.SerializedName;


public class CreateContainerMDataContDetail {
    @SerializedName("ContDName")
    private String mContDName;

    @SerializedName("ContDType")
    private int mContDType;

    @SerializedName("SValue")
    private String mSValue;

    public String getContDName() {
        return mContDName;
    }

    public int getContDType() {
        return mContDType;
    }

    public String getSValue() {
        return mSValue;
    }

    public static class Builder {
        /**
         * The name defaults to "N/A" when withContDName is never called, so a built detail carries
         * that text instead of null; passing null to withContDName does store null.
         */
        private String mContDName = "N/A";
        /**
         * An unset type stays 0 and an unset SValue stays null in the built object.
         */
        private int mContDType;
        private String mSValue;

        public Builder withContDName(String contDName) {
            this.mContDName = contDName;
            return this;
        }

        public Builder withContDType(int contDType) {
            this.mContDType = contDType;
            return this;
        }

        public Builder withSValue(String sValue) {
            this.mSValue = sValue;
            return this;
        }

        /**
         * Each call makes a fresh object, so one Builder can produce several details that share
         * only the String references.
         */
        public CreateContainerMDataContDetail build() {
            CreateContainerMDataContDetail obj = new CreateContainerMDataContDetail();
            obj.mContDName = this.mContDName;
            obj.mContDType = this.mContDType;
            obj.mSValue = this.mSValue;
            return obj;
        }
    }
}
