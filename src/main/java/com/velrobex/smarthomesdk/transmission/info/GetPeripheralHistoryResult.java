/*
 * Groups the history of one peripheral, named by its PMACAddress, as two lists that Gson reads:
 * event records under History and container records with detail entries under DataContainer.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetPeripheralHistoryResult {

    @SerializedName("PMACAddress")
    private String mPeripheralAddress;
    @SerializedName("History")
    private List<HistoryInfo> mPeripheralHistoryList;
    /**
     * Either list stays null when its key is absent, so callers check each getter's result
     * separately.
     */
    @SerializedName("DataContainer")
    private List<HistoryDataContainerInfo> mHistoryDetailList;

    public String getPeripheralAddress() {
        return mPeripheralAddress;
    }

    public List<HistoryInfo> getPeripheralHistoryList() {
        return mPeripheralHistoryList;
    }

    public List<HistoryDataContainerInfo> getHistoryDetailList() {
        return mHistoryDetailList;
    }

    @Override
    public String toString() {
        // Each history entry is followed by a single quote; a null list adds nothing to the text.
        StringBuilder sb = new StringBuilder();
        if (mPeripheralHistoryList != null) {
            for (HistoryInfo h : mPeripheralHistoryList) {
                sb.append(h).append('\'');
            }
        }
        return "GetPeripheralHistoryResult{" +
                "mPeripheralAddress='" + mPeripheralAddress + '\'' +
                ", mPeripheralHistoryList=" + sb +
                '}';
    }
}
