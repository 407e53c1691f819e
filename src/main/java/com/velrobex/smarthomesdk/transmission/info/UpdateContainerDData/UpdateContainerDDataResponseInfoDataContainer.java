/*
 * Mutable record for one container of an update reply; UpdateContainerDDataResponseInfo holds a
 * list of these, and each one holds its own list of UpdateContainerDDataResponseInfoContDetail
 * entries.
 */
package com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class UpdateContainerDDataResponseInfoDataContainer {
    @SerializedName("BLEObjectID")
    private int mBLEObjectID;
    @SerializedName("ContDetails")
    private List<UpdateContainerDDataResponseInfoContDetail> mContDetails;
    @SerializedName("ContMID")
    private int mContMID;
    @SerializedName("ContMType")
    private int mContMType;

    public int getBLEObjectID() {
        return mBLEObjectID;
    }

    public void setBLEObjectID(int BLEObjectID) {
        mBLEObjectID = BLEObjectID;
    }

    public List<UpdateContainerDDataResponseInfoContDetail> getContDetails() {
        return mContDetails;
    }

    /**
     * Keeps the given list reference rather than a copy, so later edits to that list are seen
     * here.
     */
    public void setContDetails(List<UpdateContainerDDataResponseInfoContDetail> contDetails) {
        mContDetails = contDetails;
    }

    public int getContMID() {
        return mContMID;
    }

    public void setContMID(int contMID) {
        mContMID = contMID;
    }

    public int getContMType() {
        return mContMType;
    }

    public void setContMType(int contMType) {
        mContMType = contMType;
    }

    @Override
    public String toString() {
        // Embeds the detail list's toString, so each entry prints through
        // UpdateContainerDDataResponseInfoContDetail.toString.
        return "UpdateContainerDDataResponseInfoDataContainer{" +
                "mBLEObjectID=" + mBLEObjectID +
                ", mContDetails=" + mContDetails +
                ", mContMID=" + mContMID +
                ", mContMType=" + mContMType +
                '}';
    }
}
