/*
 * Holds a gateway-list response: Gson reads the "results" array into gateway entries, and the
 * status comes from the base response.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetAllGatewayInfo extends BaseResponseInfo {
    @SerializedName("results")
    List<GetAllGatewayResult> mGatewayList;

    public List<GetAllGatewayResult> getGatewayList() {
        return mGatewayList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (mGatewayList != null) {
            for (GetAllGatewayResult gatewayResult : mGatewayList) {
                builder.append(gatewayResult.toString());
                builder.append('\'');
            }
        }

        // Each entry is followed by a single quote; a null list leaves the builder empty, so the
        // list part prints as nothing.
        return "GetAllGatewayInfo{ Status = " + getStatus() + "mGatewayList=" + builder + '}';
    }

}
