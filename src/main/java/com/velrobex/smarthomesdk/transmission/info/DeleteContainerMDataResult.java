/*
 * Gson-mapped entry naming one deleted container, with the peripheral id from "BLEObjectID" and
 * the container id from "ContMID".
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class DeleteContainerMDataResult {
    @SerializedName("BLEObjectID")
    private int mPeripheralId;

    @SerializedName("ContMID")
    private long mContainerId;

    public long getContainerId() {
        return mContainerId;
    }


    /**
     * Widens the stored int peripheral id to long, to match the container id getter.
     */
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
