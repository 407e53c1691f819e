/*
 * Wraps a media path response: Gson reads the "results" array into media path entries, and the
 * status comes from the base response.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetMediaPathInfo extends BaseResponseInfo {

    @SerializedName("results")
    private List<GetMediaPathResult> mResults;

    public List<GetMediaPathResult> getResults() {
        return mResults;
    }

    @Override
    public String toString() {
        // Entries are appended one after another, each followed by a single quote; a null list
        // leaves the text empty.
        StringBuilder builder = new StringBuilder();
        if (mResults != null) {
            for (GetMediaPathResult mediaPathResult : mResults) {
                builder.append(mediaPathResult);
                builder.append('\'');
            }
        }
        return "GetEventMediaInfo{" +
                "mResults=" + builder.toString() +
                '}';
    }
}
