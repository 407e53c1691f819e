package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * One entry of a container. SValue and LValue both stay raw strings, and ContLVCRC is stored as
 * received; this class computes nothing from it.
 */
public class ContainerDetail {
    @JsonKey(value = "ContDID")
    private int mDataId;

    @JsonKey(value = "ContDName")
    private String mDataName;

    @JsonKey(value = "ContDType")
    private int mDataType;

    @JsonKey(value = "DateTime")
    private long mDateTime;

    @JsonKey(value = "SValue")
    private String mSValue;

    @JsonKey(value = "LValue")
    private String mLValue;

    @JsonKey(value = "ContLVCRC")
    private int mLVCRC;

    public int getDataId() {
        return mDataId;
    }

    public String getDataName() {
        return mDataName;
    }

    public int getDataType() {
        return mDataType;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public int getLVCRC() {
        return mLVCRC;
    }

    public String getSValue() {
        return mSValue;
    }

    public String getLValue() {
        return mLValue;
    }

    @Override
    public String toString() {
        return "ContainerDetail{" +
                "mDataId=" + mDataId +
                ", mDataName='" + mDataName + '\'' +
                ", mDataType=" + mDataType +
                ", mDateTime=" + mDateTime +
                ", mSValue='" + mSValue + '\'' +
                ", mLValue='" + mLValue + '\'' +
                ", mLVCRC=" + mLVCRC +
                '}';
    }
}
