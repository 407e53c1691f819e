package com.velrobex.smarthomesdk.info;

import unnamed.JsonKey;

/**
 * Container record read from data keyed by the JsonKey names. The annotation strings, not the
 * field names, have to match the incoming keys.
 */
public class BaseContainer {
    @JsonKey("ContMID")
    private int mContainerId;
    @JsonKey("ContMName")
    private String mContainerName;
    @JsonKey("ContMType")
    private int mContainerType;

    public BaseContainer(int mContainerId, String mContainerName, int mContainerType) {
        this.mContainerId = mContainerId;
        this.mContainerName = mContainerName;
        this.mContainerType = mContainerType;
    }


    public int getContainerId() {
        return mContainerId;
    }


    public String getContainerName() {
        return mContainerName;
    }

    public int getContainerType() {
        return mContainerType;
    }
}
