/*
 * Wraps a response whose results key holds a list of entries that Gson reads into GetVodResult,
 * alongside the inherited status.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetVodInfo extends BaseResponseInfo {

    @SerializedName("results")
    private List<GetVodResult> mResults;

    public List<GetVodResult> getResult() {
        return mResults;
    }

    @Override
    public String toString() {
        // Entries are joined with a single quote after each; a null list gives empty text.
        StringBuilder sb = new StringBuilder();
        if (mResults != null) {
            for (GetVodResult result : mResults) {
                sb.append(result).append('\'');
            }
        }
        return "GetVodInfo{" +
                "mResults=" + sb.toString() +
                '}';
    }
}
