/*
 * Gson-mapped reply to job creation whose "results" key holds a list of BaseResult entries, each
 * carrying one object id.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class CreateNewJobInfo extends BaseResponseInfo {
    @SerializedName("results")
    private List<BaseResult> mResultList;

    public List<BaseResult> getResultList() {
        return mResultList;
    }

    @Override
    public String toString() {
        // Only the list is printed; status is omitted.
        return "CreateNewJobInfo{" +
                ", mResultList=" + mResultList +
                '}';
    }
}
