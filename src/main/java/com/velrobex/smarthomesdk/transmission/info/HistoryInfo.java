/*
 * Holds one history event as Gson reads it, with the payload under BLEDataPayload kept as a
 * string; PeripheralHistoryInfo extends it with a peripheral address.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class HistoryInfo {

    @SerializedName("DateTime")
    private String mDateTime;
    @SerializedName("AdvObjID")
    private int mAdvancedObjectId;
    @SerializedName("BLEDataPayload")
    private String mBLEData;
    @SerializedName("CreatedByUserObjID")
    private int mUserObjectId;
    @SerializedName("SNO")
    private int mSequenceNumber;

    public int getAdvObjectId() {
        return mAdvancedObjectId;
    }

    public String getBLEData() {
        return mBLEData;
    }

    public String getDateTime() {
        return mDateTime;
    }

    /**
     * The int id widens to long on return, so callers get the same value in a wider type.
     */
    public long getUserObjectId() {
        return mUserObjectId;
    }

    public int getSequenceNumber() {
        return mSequenceNumber;
    }

    @Override
    public String toString() {
        // Prints the id, time, payload and user id, each wrapped in single quotes.
        return "HistoryInfo{" +
                "mAdvancedObjectId='" + mAdvancedObjectId + '\'' +
                ", mDateTime='" + mDateTime + '\'' +
                ", mBLEData='" + mBLEData + '\'' +
                ", mUserObjectId='" + mUserObjectId + '\'' +
                '}';
    }
}
