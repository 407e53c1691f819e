/*
 * Describes one container detail as read back from a creation reply: a numeric ID and type, a
 * ContLVCRC value, a DateTime value and an integer SValue, all filled by Gson. Unlike the
 * request-side detail, SValue is an int here, and every field has a setter as well as a getter.
 */
package com.velrobex.smarthomesdk.transmission.info.CreateContainerMData;

import com.google.gson.annotations.SerializedName;


public class CreateContainerMDataResponseInfoContDetail {
    @SerializedName("ContDID")
    private int mContDID;

    @SerializedName("ContDType")
    private int mContDType;

    /**
     * Held as a long, so JSON numbers beyond the int range still parse into this field; the same
     * holds for DateTime.
     */
    @SerializedName("ContLVCRC")
    private long mContLVCRC;

    @SerializedName("DateTime")
    private long mDateTime;

    @SerializedName("SValue")
    private int mSValue;

    public int getContDID() {
        return mContDID;
    }

    public void setContDID(int mContDID) {
        this.mContDID = mContDID;
    }

    public int getContDType() {
        return mContDType;
    }

    public void setContDType(int mContDType) {
        this.mContDType = mContDType;
    }

    public long getContLVCRC() {
        return mContLVCRC;
    }

    /**
     * Takes an int and widens it into the long field, so values set through here stay within int
     * range even though Gson can store larger ones; setDateTime works the same way.
     */
    public void setContLVCRC(int mContLVCRC) {
        this.mContLVCRC = mContLVCRC;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public void setDateTime(int mDateTime) {
        this.mDateTime = mDateTime;
    }

    public int getSValue() {
        return mSValue;
    }

    public void setSValue(int mSValue) {
        this.mSValue = mSValue;
    }

    /**
     * Prints all five fields for logging.
     */
    @Override
    public String toString() {
        return "CreateContainerMDataResponseInfoContDetail{" +
               "mContDID=" + mContDID +
               ", mContDType=" + mContDType +
               ", mContLVCRC=" + mContLVCRC +
               ", mDateTime=" + mDateTime +
               ", mSValue=" + mSValue +
               '}';
    }
}
