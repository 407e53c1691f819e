package com.velrobex.smarthomesdk.transmission.info.CreateContainerMData;

import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;

import java.util.List;

import unnamed.JsonKey;

/**
 * Response to a create request. Each "DataContainer" entry is the response-side container type,
 * not the request-side one.
 */
public class CreateContainerMDataResponseInfo extends BaseResponseInfo {
    @JsonKey("DataContainer")
    private List<CreateContainerMDataResponseInfoDataContainer> mDataContainer;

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
