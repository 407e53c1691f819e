/*
 * Wraps a group-list response: Gson reads the "results" array into group entries, and the status
 * comes from the base response.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetAllGroupInfo extends BaseResponseInfo {

    @SerializedName("results")
    private List<GetAllGroupResult> mResultList;

    public List<GetAllGroupResult> getResultList() {
        return mResultList;
    }

    @Override
    public String toString() {
        // Relies on the list's own toString, so a null list prints as "null".
        return "GetAllGroupInfo{" +
                "mResultList=" + mResultList +
                '}';
    }
}
