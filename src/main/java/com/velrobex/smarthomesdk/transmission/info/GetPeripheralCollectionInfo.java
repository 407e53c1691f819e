/*
 * Wraps a response whose results key holds a list of per-gateway peripheral collections, and adds
 * that list to the status held by BaseResponseInfo.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetPeripheralCollectionInfo extends BaseResponseInfo {

    @SerializedName("results")
    private List<GetPeripheralCollectionResult> mResultList;

    public List<GetPeripheralCollectionResult> getResultList() {
        return mResultList;
    }

    @Override
    public String toString() {
        // Each result is followed by a single quote, so results A and B give A'B'; a null list
        // leaves the text empty.
        StringBuilder sb = new StringBuilder();
        if (mResultList != null) {
            for (GetPeripheralCollectionResult result : mResultList) {
                sb.append(result).append('\'');
            }
        }
        return "GetAllPeripheralInfo{" +
                "mStatus = " + getStatus() +
                "'mResult=" + sb +
                '}';
    }
}
