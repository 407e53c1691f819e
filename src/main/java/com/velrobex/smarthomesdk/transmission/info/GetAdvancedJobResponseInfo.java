/*
 * Gson-mapped reply listing advanced jobs under "results", each a GetAdvancedJobResult with its
 * conditions and executions.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetAdvancedJobResponseInfo extends BaseResponseInfo {

    @SerializedName("results")
    private List<GetAdvancedJobResult> mResultList;

    public List<GetAdvancedJobResult> getResultList() {
        return mResultList;
    }
}
