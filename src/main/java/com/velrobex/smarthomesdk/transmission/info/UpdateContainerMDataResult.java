/*
 * One container update result: the peripheral id from BLEObjectID, the container id from ContMID
 * and a container type code from ContMType, each readable through a getter.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class UpdateContainerMDataResult {
    @SerializedName("BLEObjectID")
    private int mPeripheralId;

    @SerializedName("ContMID")
    private long mContainerId;

    @SerializedName("ContMType")
    private int mContainerType;

    public long getContainerId() {
        return mContainerId;
    }

    /**
     * The stored int is widened to long on return, so the value is unchanged but callers receive
     * it as a long.
     */
    public long getPeripheralId() {
        return mPeripheralId;
    }

    public int getContainerType() {
        return mContainerType;
    }

    @Override
    public String toString() {
        return "UpdateContainerMDataResult{" +
                "mContainerId=" + mContainerId +
                ", mPeripheralId=" + mPeripheralId +
                ", mContainerType=" + mContainerType +
                '}';
    }
}
