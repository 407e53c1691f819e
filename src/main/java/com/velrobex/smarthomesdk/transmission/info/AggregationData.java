/*
 * Gson-mapped aggregation record: an integer data id plus the list of payload entries read from
 * the "Data" key.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class AggregationData {
    @SerializedName("DataID")
    private int mDataId;

    @SerializedName("Data")
    private List<AggregationDataPayload> mDataList;

    public int getDataId() {
        return mDataId;
    }


    public List<AggregationDataPayload> getDataList() {
        return mDataList;
    }

    @Override
    public String toString() {
        // Each payload's text is followed by one single quote, so two payloads give
        // "Data{...}'Data{...}'". A null list leaves the builder empty rather than printing null.
        StringBuilder sb = new StringBuilder();
        if (mDataList != null) {
            for (AggregationDataPayload data : mDataList) {
                sb.append(data);
                sb.append('\'');
            }
        }

        return "AggregationData{" +
                "mDataId=" + mDataId +
                ", mDataList=" + sb +
                '}';
    }
}
