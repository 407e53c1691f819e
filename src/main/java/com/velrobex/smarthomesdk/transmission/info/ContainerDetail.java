/*
 * Gson-mapped detail entry of a data container. It reads an id, name and type from the "ContD…"
 * keys, plus "DateTime", "SValue", "LValue" and "ContLVCRC". DataContainer holds a list of these
 * under "ContDetails".
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class ContainerDetail {
    @SerializedName("ContDID")
    private int mDataId;

    @SerializedName("ContDName")
    private String mDataName;

    /**
     * Kept as a raw integer code; nothing here interprets it.
     */
    @SerializedName("ContDType")
    private int mDataType;

    @SerializedName("DateTime")
    private long mDateTime;

    @SerializedName("SValue")
    private String mSValue;

    @SerializedName("LValue")
    private String mLValue;

    /**
     * Integer read from "ContLVCRC" and stored beside the LValue string; nothing in this class
     * computes or checks it.
     */
    @SerializedName("ContLVCRC")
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
        // String fields are wrapped in single quotes in the output, and numeric ones are not.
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
