/*
 * Describes one container returned by a creation reply: the BLE object it belongs to, its own ID
 * and type, and the details created inside it as CreateContainerMDataResponseInfoContDetail
 * entries. Gson fills it from the DataContainer list of CreateContainerMDataResponseInfo. Getters
 * and setters let callers read or adjust the values afterwards.
 */
package com.velrobex.smarthomesdk.transmission.info.CreateContainerMData;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class CreateContainerMDataResponseInfoDataContainer {
    @SerializedName("BLEObjectID")
    private int mBLEObjectID;

    @SerializedName("ContDetails")
    private List<CreateContainerMDataResponseInfoContDetail> mContDetails;

    @SerializedName("ContMID")
    private int mContMID;

    @SerializedName("ContMType")
    private int mContMType;

    public int getBLEObjectID() {
        return mBLEObjectID;
    }

    public void setBLEObjectID(int mBLEObjectID) {
        this.mBLEObjectID = mBLEObjectID;
    }

    /**
     * Returns the stored list itself, so edits through it change this object; it is null when the
     * reply had no ContDetails key.
     */
    public List<CreateContainerMDataResponseInfoContDetail> getContDetails() {
        return mContDetails;
    }

    public void setContDetails(List<CreateContainerMDataResponseInfoContDetail> mContDetails) {
        this.mContDetails = mContDetails;
    }

    public int getContMID() {
        return mContMID;
    }

    public void setContMID(int mContMID) {
        this.mContMID = mContMID;
    }

    public int getContMType() {
        return mContMType;
    }

    public void setContMType(int mContMType) {
        this.mContMType = mContMType;
    }

    /**
     * The details are printed through the list's string form, which uses each detail's own
     * toString.
     */
    @Override
    public String toString() {
        return "CreateContainerMDataResponseInfoDataContainer{" +
               "mBLEObjectID=" + mBLEObjectID +
               ", mContDetails=" + mContDetails +
               ", mContMID=" + mContMID +
               ", mContMType=" + mContMType +
               '}';
    }
}
