/*
 * Gson-mapped reply to deleting container data. The deleted entries are read from the
 * "DataContainer" key rather than "results".
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class DeleteContainerMDataInfo extends BaseResponseInfo {
    @SerializedName("DataContainer")
    private List<DeleteContainerMDataResult> mResultList;

    public List<DeleteContainerMDataResult> getResultList() {
        return mResultList;
    }

    @Override
    public String toString() {
        // Uses getStatus(), so an absent status shows the NullResponseStatus placeholder instead
        // of null.
        return "DeleteContainerMDataInfo{" +
                "mStatus=" + getStatus() +
                ", mResultList=" + mResultList +
                '}';
    }
}
