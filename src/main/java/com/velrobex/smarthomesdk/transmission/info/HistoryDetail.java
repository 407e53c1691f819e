/*
 * Holds one detail entry inside a history container, read by Gson into fields that have getters
 * only, so deserialization is the only way values arrive and absent keys leave null or zero.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class HistoryDetail {

    @SerializedName("AdvObjID")
    private int mAdvancedId;
    @SerializedName("CreatedByUserObjID")
    private int mUserId;
    @SerializedName("ContDID")
    private int mDataId;
    @SerializedName("ContDName")
    private String mDataName;
    @SerializedName("ContDType")
    private int mDataType;
    @SerializedName("DateTime")
    private long mDateTime;
    /**
     * SValue and LValue are both kept as the strings received; this class does not parse either
     * one.
     */
    @SerializedName("SValue")
    private String mSValue;
    @SerializedName("LValue")
    private String mLValue;
    /**
     * ContLVCRC is read as an int alongside LValue; this class neither computes it nor compares it
     * with the LValue text.
     */
    @SerializedName("ContLVCRC")
    private int mLVCRC;
    /**
     * SNO is the same key that HistoryInfo reads into its sequence number.
     */
    @SerializedName("SNO")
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
        // Prints every field, quoting the three string values so that null and empty text can be
        // told apart.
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
