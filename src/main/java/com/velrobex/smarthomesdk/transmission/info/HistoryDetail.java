package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * One row of a data container. SValue and LValue are both kept as strings and are not parsed here.
 */
public class HistoryDetail {

    @JsonKey(value = "AdvObjID")
    private int mAdvancedId;
    @JsonKey(value = "CreatedByUserObjID")
    private int mUserId;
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
    /**
     * ContLVCRC is held as the int mLVCRC. Nothing in this class checks it against LValue.
     */
    @JsonKey(value = "ContLVCRC")
    private int mLVCRC;
    /**
     * SNO is the same key HistoryInfo uses for its sequence number.
     */
    @JsonKey(value = "SNO")
    private int mSequenceNumber;

    public int getAdvancedId() {
        return mAdvancedId;
    }

    public int getUserId() {
        return mUserId;
    }

    public int getDataId() {
        return mDataId;
    }

    public String getDataName() {
        return mDataName;
    }

    public int getDataType() {
        return mDataType;
    }

    public String getSValue() {
        return mSValue;
    }

    public String getLValue() {
        return mLValue;
    }

    public int getLVCRC() {
        return mLVCRC;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public int getSequenceNumber() {
        return mSequenceNumber;
    }

    @Override
    public String toString() {
        return "HistoryDetail{" +
                "mAdvancedId=" + mAdvancedId +
                ", mUserId=" + mUserId +
                ", mDataId=" + mDataId +
                ", mDataName='" + mDataName + '\'' +
                ", mDataType=" + mDataType +
                ", mDateTime=" + mDateTime +
                ", mSValue='" + mSValue + '\'' +
                ", mLValue='" + mLValue + '\'' +
                ", mLVCRC=" + mLVCRC +
                ", mSequenceNumber=" + mSequenceNumber +
                '}';
    }
}
