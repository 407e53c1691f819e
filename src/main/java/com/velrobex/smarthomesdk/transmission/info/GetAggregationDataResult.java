/*
 * Gson-mapped result for one peripheral: its address string from "PMACAddress" and its
 * AggregationData list from "AggregateData".
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetAggregationDataResult {
    @SerializedName("PMACAddress")
    private String mPeripheralAddress;

    @SerializedName("AggregateData")
    private List<AggregationData> mAggregateDataList;

    public List<AggregationData> getAggregateDataList() {
        return mAggregateDataList;
    }

    public String getPeripheralAddress() {
        return mPeripheralAddress;
    }


    @Override
    public String toString() {
        // Builds the list text by hand, adding each record's string and then a single quote. One
        // record with id 3 and no payloads gives "AggregationData{mDataId=3, mDataList=}'". A null
        // list leaves the text empty.
        StringBuilder sb = new StringBuilder();
        if (mAggregateDataList != null) {
            for (AggregationData data : mAggregateDataList) {
                sb.append(data);
                sb.append('\'');
            }
        }

        return "GetAggregationDataResult{" +
                "mAggregateDataList=" + sb +
                ", mPeripheralAddress='" + mPeripheralAddress + '\'' +
                '}';
    }
}
