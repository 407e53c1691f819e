/*
 * Wraps a container lookup response, reading the single "results" object into a
 * GetContainerByIdResult next to the inherited status.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GetContainerByIdInfo extends BaseResponseInfo {

    @SerializedName("results")
    private GetContainerByIdResult mResult;

    public GetContainerByIdResult getResult() {
        return mResult;
    }

}
