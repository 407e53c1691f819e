package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * The peripheral id is held as an int, and getPeripheralId widens it to long to match the
 * container id.
 */
public class DeleteContainerMDataResult {
    @JsonKey(value = "BLEObjectID")
    private int mPeripheralId;

    @JsonKey(value = "ContMID")
    private long mContainerId;

    public long getContainerId() {
        return mContainerId;
    }


    public long getPeripheralId() {
        return mPeripheralId;
    }

    @Override
    public String toString() {
        return "DeleteContainerMDataResult{" +
                "mContainerId=" + mContainerId +
                ", mPeripheralId=" + mPeripheralId +
                '}';
    }
}
