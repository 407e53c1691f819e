/*
 * Reply for a container update whose per-item results sit under the DataContainer key rather than
 * results. toString prints the status and the list with no separator between them.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class UpdateContainerMDataInfo extends BaseResponseInfo {

    @SerializedName("DataContainer")
    private List<UpdateContainerMDataResult> mResultList;

    public List<UpdateContainerMDataResult> getResultList() {
        return mResultList;
    }

    @Override
    public String toString() {
        return "UpdateContainerMDataInfo{" +
                "mStatus=" + getStatus() +
                "mResultList=" + mResultList +
                '}';
    }
}
