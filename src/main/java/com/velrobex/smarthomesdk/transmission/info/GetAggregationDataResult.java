package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * Aggregation data for one peripheral, keyed by its PMACAddress string.
 */
public class GetAggregationDataResult {
    @JsonKey(value = "PMACAddress")
    private String mPeripheralAddress;

    @JsonKey(value = "AggregateData")
    private List<AggregationData> mAggregateDataList;

    public List<AggregationData> getAggregateDataList() {
        return mAggregateDataList;
    }

    public String getPeripheralAddress() {
        return mPeripheralAddress;
    }


    @Override
    public String toString() {
        // Each entry is followed by a single quote, as in AggregationData, and a null list gives
        // an empty string.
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
