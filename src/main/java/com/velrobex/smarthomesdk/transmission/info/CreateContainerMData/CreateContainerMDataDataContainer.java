/*
 * Models one container of a creation request: a name, an integer type and a list of
 * CreateContainerMDataContDetail entries, which Gson writes under ContMName, ContMType and
 * ContDetails. The nested Builder gathers these values, and build() copies them into a new object.
 * CreateContainerMDataSetting then carries a list of such containers.
 */
package com.velrobex.smarthomesdk.transmission.info.CreateContainerMData;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class CreateContainerMDataDataContainer {
    @SerializedName("ContMName")
    private String mContMName;

    @SerializedName("ContDetails")
    private List<CreateContainerMDataContDetail> mContDetails;

    @SerializedName("ContMType")
    private int mContMType;

    public List<CreateContainerMDataContDetail> getContDetails() {
        return mContDetails;
    }

    /**
     * Returns the value set by withContMName, which is the string sent under ContMName.
     */
    public String getContMID() {
        return mContMName;
    }

    public int getContMType() {
        return mContMType;
    }

    public static class Builder {
        private String mContMName;
        private List<CreateContainerMDataContDetail> mContDetails;
        private int mContMType;

        public Builder withContMName(String containerName) {
            this.mContMName = containerName;
            return this;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list show up in
         * every container built from it and in what is serialized.
         */
        public Builder withContDetail(List<CreateContainerMDataContDetail> containerDetail) {
            this.mContDetails = containerDetail;
            return this;
        }

        public Builder withContMType(int containerType) {
            this.mContMType = containerType;
            return this;
        }

        /**
         * Fields never set stay null (name and details) or 0 (type).
         */
        public CreateContainerMDataDataContainer build() {
            CreateContainerMDataDataContainer obj = new CreateContainerMDataDataContainer();
            obj.mContMName = this.mContMName;
            obj.mContDetails = this.mContDetails;
            obj.mContMType = this.mContMType;
            return obj;
        }
    }
}
