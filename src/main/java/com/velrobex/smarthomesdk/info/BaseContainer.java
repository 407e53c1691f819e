package com.velrobex.smarthomesdk.info;

import com.google.gson.annotations.SerializedName;


/**
 * Container record read from data keyed by the SerializedName names. The annotation strings, not the
 * field names, have to match the incoming keys.
 */
public class BaseContainer {
    @SerializedName("ContMID")
    private int mContainerId;
    @SerializedName("ContMName")
    private String mContainerName;
    @SerializedName("ContMType")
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
