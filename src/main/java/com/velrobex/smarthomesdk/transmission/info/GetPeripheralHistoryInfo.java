/*
 * Wraps a history response, adding the list under the results key, one entry per peripheral, to
 * the status from BaseResponseInfo.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetPeripheralHistoryInfo extends BaseResponseInfo {

    @SerializedName("results")
    private List<GetPeripheralHistoryResult> mResultList;

    public List<GetPeripheralHistoryResult> getResultList() {
        return mResultList;
    }

    @Override
    public String toString() {
        // Builds the same quote-separated text as the other list wrappers: each result followed by
        // a single quote, and nothing for a null list.
        StringBuilder sb = new StringBuilder();
        if (mResultList != null) {
            for (GetPeripheralHistoryResult result : mResultList) {
                sb.append(result).append('\'');
            }
        }
        return "GetPeripheralHistoryInfo{" +
                "Status = " + getStatus() +
                "'mResultList=" + sb +
                '}';
    }
}
