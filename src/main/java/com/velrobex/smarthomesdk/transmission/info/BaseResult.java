/*
 * Gson-mapped common result holding the integer "ObjectID". Several result types in this package
 * extend it or use it directly.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class BaseResult {

    @SerializedName("ObjectID")
    private int mObjectId;

    public int getObjectId() {
        return mObjectId;
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "mObjectId='" + mObjectId + '\'' +
                '}';
    }
}
