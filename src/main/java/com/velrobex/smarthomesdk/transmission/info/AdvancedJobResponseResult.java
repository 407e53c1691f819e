/*
 * Gson target for one result object, exposing the integer read from the "AdvObjID" key.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class AdvancedJobResponseResult {

    @SerializedName("AdvObjID")
    private int mAdvancedJobId;

    public int getAdvancedJobId() {
        return mAdvancedJobId;
    }
}
