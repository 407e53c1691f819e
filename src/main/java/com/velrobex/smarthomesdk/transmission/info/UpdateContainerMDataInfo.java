package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

public class UpdateContainerMDataInfo extends BaseResponseInfo {

    /**
     * Results arrive under "DataContainer", not under the "results" key the other responses use.
     */
    @JsonKey(value = "DataContainer")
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
