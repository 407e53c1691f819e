/*
 * Holds the two arrays of a history result, the per-peripheral history records and the history
 * data containers, each filled by Gson from its annotated key.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetAllHistoryResult {

    @SerializedName("History")
    private List<PeripheralHistoryInfo> mPeripheralHistoryList;

    @SerializedName("DataContainer")
    private List<HistoryDataContainerInfo> mHistoryDataContainerList;

    public List<PeripheralHistoryInfo> getPeripheralHistoryList() {
        return mPeripheralHistoryList;
    }

    public List<HistoryDataContainerInfo> getHistoryDataContainerList() {
        return mHistoryDataContainerList;
    }

    @Override
    public String toString() {
        // Only the peripheral history list is printed, each record followed by a single quote; the
        // data container list does not appear in the text.
        StringBuilder builder = new StringBuilder();
        if (mPeripheralHistoryList != null) {
            for (PeripheralHistoryInfo historyInfo : mPeripheralHistoryList) {
                builder.append(historyInfo);
                builder.append('\'');
            }
        }
        return "GetAllHistoryResult{" +
                "mPeripheralHistoryList=" + builder +
                '}';
    }
}
