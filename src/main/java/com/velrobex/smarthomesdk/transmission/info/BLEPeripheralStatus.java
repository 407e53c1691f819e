/*
 * Gson-mapped status of a BLE peripheral. Because it extends BaseResult, it inherits the integer
 * "ObjectID", and it adds the peripheral's string object id, a string payload and a long date
 * time.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class BLEPeripheralStatus extends BaseResult {

    @SerializedName("BLEObjectID")
    private String mBLEObjectId;

    @SerializedName("BLEDataPayload")
    private String mBLEPayload;

    @SerializedName("DateTime")
    private long mDateTime;

    public String getBLEObjectId() {
        return mBLEObjectId;
    }

    public String getBLEPayload() {
        return mBLEPayload;
    }

    public long getDateTime() {
        return mDateTime;
    }


    @Override
    public String toString() {
        // The inherited id is read through getObjectId(), because the base field is private.
        return "BLEPeripheralStatus{" +
                " mObjectId = " + getObjectId() +
                "'mBLEObjectId='" + mBLEObjectId + '\'' +
                ", mBLEPayload='" + mBLEPayload + '\'' +
                ", mDateTime=" + mDateTime +
                '}';
    }
}
