/*
 * Mutable record for one detail entry of an update reply, filled and read through matching getters
 * and setters, with Gson using the SerializedName keys.
 */
package com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData;

import com.google.gson.annotations.SerializedName;


public class UpdateContainerDDataResponseInfoContDetail {
    @SerializedName("ContDID")
    private int mContDID;
    @SerializedName("ContDType")
    private int mContDType;
    @SerializedName("ContLVCRC")
    private int mContLVCRC;
    @SerializedName("DateTime")
    private int mDateTime;
    @SerializedName("SValue")
    private String mSValue;

    public int getContDID() {
        return mContDID;
    }

    public void setContDID(int contDID) {
        mContDID = contDID;
    }

    public int getContDType() {
        return mContDType;
    }

    public void setContDType(int contDType) {
        mContDType = contDType;
    }

    public int getContLVCRC() {
        return mContLVCRC;
    }

    public void setContLVCRC(int contLVCRC) {
        mContLVCRC = contLVCRC;
    }

    public int getDateTime() {
        return mDateTime;
    }

    public void setDateTime(int dateTime) {
        mDateTime = dateTime;
    }

    public String getSValue() {
        return mSValue;
    }

    public void setSValue(String SValue) {
        mSValue = SValue;
    }

    @Override
    public String toString() {
        // SValue is wrapped in single quotes so leading or trailing spaces in it stay visible; the
        // int fields print unquoted.
        return "UpdateContainerDDataResponseInfoContDetail{" +
                "mContDID=" + mContDID +
                ", mContDType=" + mContDType +
                ", mContLVCRC=" + mContLVCRC +
                ", mDateTime=" + mDateTime +
                ", mSValue='" + mSValue + '\'' +
                '}';
    }
}
