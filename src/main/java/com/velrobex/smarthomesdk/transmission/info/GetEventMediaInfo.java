/*
 * Wraps an event media response: Gson reads the "results" array into event media entries, and the
 * status comes from the base response.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetEventMediaInfo extends BaseResponseInfo {


    @SerializedName("results")
    private List<GetEventMediaResult> mResults;

    public List<GetEventMediaResult> getResults() {
        return mResults;
    }

    @Override
    public String toString() {
        // Each entry is appended with a trailing single quote; a null list leaves the text empty.
        StringBuilder builder = new StringBuilder();
        if (mResults != null) {
            for (GetEventMediaResult eventMediaResult : mResults) {
                builder.append(eventMediaResult);
                builder.append('\'');
            }
        }
        return "GetEventMediaInfo{" +
                "mResults=" + builder.toString() +
                '}';
    }
}
