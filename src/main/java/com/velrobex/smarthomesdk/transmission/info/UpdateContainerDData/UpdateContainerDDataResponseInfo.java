/*
 * Holds the container list of an update reply under the DataContainer key, alongside whatever
 * BaseResponseInfo carries; each element holds its own detail entries.
 */
package com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData;

import com.google.gson.annotations.SerializedName;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;

import java.util.List;


public class UpdateContainerDDataResponseInfo extends BaseResponseInfo {
    @SerializedName("DataContainer")
    private List<UpdateContainerDDataResponseInfoDataContainer> mDataContainer;

    public List<UpdateContainerDDataResponseInfoDataContainer> getDataContainer() {
        return mDataContainer;
    }

    public void setDataContainer(List<UpdateContainerDDataResponseInfoDataContainer> dataContainer) {
        mDataContainer = dataContainer;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, which prints each container in turn; a null
        // list prints as null.
        return "UpdateContainerDDataResponseInfo{" +
                "mDataContainer=" + mDataContainer +
                '}';
    }
}
