package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * Holds the id sent under "AdvObjID". It is a primitive int, so it reads 0 until set.
 */
public class AdvancedJobResponseResult {

    @JsonKey(value = "AdvObjID")
    private int mAdvancedJobId;

    public int getAdvancedJobId() {
        return mAdvancedJobId;
    }
}
