/*
 * Holds the reply to a container-creation request. Beyond what BaseResponseInfo provides, Gson
 * fills a list of created containers from the DataContainer key, each one a
 * CreateContainerMDataResponseInfoDataContainer.
 */
package com.velrobex.smarthomesdk.transmission.info.CreateContainerMData;

import com.google.gson.annotations.SerializedName;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;

import java.util.List;


public class CreateContainerMDataResponseInfo extends BaseResponseInfo {
    @SerializedName("DataContainer")
    private List<CreateContainerMDataResponseInfoDataContainer> mDataContainer;

    /**
     * Returns null when the reply had no DataContainer key, since the field has no default.
     */
    public List<CreateContainerMDataResponseInfoDataContainer> getDataContainer() {
        return mDataContainer;
    }

    @Override
    public String toString() {
        return "CreateContainerMDataResponseInfo{" +
               "mDataContainer=" + mDataContainer +
               '}';
    }
}
