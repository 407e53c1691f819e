/*
 * Wraps a region-list response. Gson reads the "results" array into region entries; the list
 * starts null, so a response without that key yields null rather than an empty list.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetAllRegionInfo extends BaseResponseInfo {

    @SerializedName("results")
    private List<GetAllRegionResult> mResultList = null;

    public List<GetAllRegionResult> getResultList() {
        return mResultList;
    }

    @Override
    public String toString() {
        return "GetAllRegionInfo{" +
                "mResultList=" + mResultList +
                '}';
    }
}
