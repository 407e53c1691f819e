package com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData;

import unnamed.JsonKey;

/**
 * One detail entry in the update response. Unlike the request detail it is mutable, and it carries
 * ContLVCRC and DateTime instead of a name.
 */
public class UpdateContainerDDataResponseInfoContDetail {
    @JsonKey("ContDID")
    private int mContDID;
    @JsonKey("ContDType")
    private int mContDType;
    @JsonKey("ContLVCRC")
    private int mContLVCRC;
    @JsonKey("DateTime")
    private int mDateTime;
    @JsonKey("SValue")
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

    /**
     * SValue is printed between single quotes, so an empty value stays visible in logs.
     */
    @Override
    public String toString() {
        return "UpdateContainerDDataResponseInfoContDetail{" +
                "mContDID=" + mContDID +
                ", mContDType=" + mContDType +
                ", mContLVCRC=" + mContLVCRC +
                ", mDateTime=" + mDateTime +
                ", mSValue='" + mSValue + '\'' +
                '}';
    }
}
