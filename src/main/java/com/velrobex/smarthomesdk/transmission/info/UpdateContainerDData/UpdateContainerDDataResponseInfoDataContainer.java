package com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData;

import java.util.List;

import unnamed.JsonKey;

/**
 * One container in the update response, tied to a BLE object by BLEObjectID, with its own detail
 * entries.
 */
public class UpdateContainerDDataResponseInfoDataContainer {
    @JsonKey("BLEObjectID")
    private int mBLEObjectID;
    @JsonKey("ContDetails")
    private List<UpdateContainerDDataResponseInfoContDetail> mContDetails;
    @JsonKey("ContMID")
    private int mContMID;
    @JsonKey("ContMType")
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

    /**
     * The details list prints through each entry's own toString, so one call logs the whole nested
     * structure.
     */
    @Override
    public String toString() {
        return "UpdateContainerDDataResponseInfoDataContainer{" +
                "mBLEObjectID=" + mBLEObjectID +
                ", mContDetails=" + mContDetails +
                ", mContMID=" + mContMID +
                ", mContMType=" + mContMType +
                '}';
    }
}
