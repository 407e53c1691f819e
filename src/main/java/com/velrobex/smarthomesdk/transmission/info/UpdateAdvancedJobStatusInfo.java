/*
 * Reply for an advanced-job status update. The results key holds a list of per-job results, which
 * getResultList returns as stored.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class UpdateAdvancedJobStatusInfo extends BaseResponseInfo {

    @SerializedName("results")
    private List<AdvancedJobResponseResult> mResult;

    public List<AdvancedJobResponseResult> getResultList() {
        return mResult;
    }

    @Override
    public String toString() {
        // Reads the inherited status field directly rather than through a getter.
        return "UpdateAdvancedJobStatusInfo{" +
                "status = " + status +
                ", mResult=" + mResult +
                '}';
    }
}
