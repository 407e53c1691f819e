package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * Wrapper for the "DataContainer" array. getContainerList may return null.
 */
public class GetContainerByIdResult {

    @JsonKey("DataContainer")
    private List<DataContainer> mContainerList;

    public List<DataContainer> getContainerList() {
        return mContainerList;
    }
}
