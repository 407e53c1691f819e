/*
 * Gson-mapped aggregation reply. "results" holds a list of GetAggregationDataResult entries, each
 * pairing a peripheral address with its aggregation records.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetAggregationDataInfo extends BaseResponseInfo {

    @SerializedName("results")
    private List<GetAggregationDataResult> mResultList;

    public List<GetAggregationDataResult> getResultList() {
        return mResultList;
    }

    /**
     * Unlike most response types here, this list can be replaced after parsing.
     */
    public void setResultList(List<GetAggregationDataResult> resultList) {
        mResultList = resultList;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each entry is followed by one single quote, and a null list prints nothing. Status comes
        // from getStatus(), so it never prints as null.
        if (mResultList != null) {
            for (GetAggregationDataResult result : mResultList) {
                sb.append(result);
                sb.append('\'');
            }
        }

        return "GetAggregationDataInfo{" +
                "mStatus = " + getStatus() +
                "mResultList=" + sb +
                '}';
    }
}
