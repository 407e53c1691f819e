/*
 * Holds a user's schedule jobs as Gson reads them: a total under TotalSchJobs and the job list
 * under SchJobs, each job mapped into DKScheduleJobInfo.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import com.velrobex.smarthomesdk.info.DKScheduleJobInfo;

import java.util.List;


public class GetScheduleJobByUserResult {

    /**
     * The total is kept as the string received; getScheduleJobAmount returns it unparsed, so
     * numeric use needs parsing and a null check.
     */
    @SerializedName("TotalSchJobs")
    private String mScheduleJobQuantity;
    @SerializedName("SchJobs")
    private List<DKScheduleJobInfo> mScheduleJobList;

    public List<DKScheduleJobInfo> getScheduleJobList() {
        return mScheduleJobList;
    }

    public String getScheduleJobAmount() {
        return mScheduleJobQuantity;
    }

    @Override
    public String toString() {
        // Jobs are joined with a single quote after each; a null list leaves that part empty.
        StringBuilder sb = new StringBuilder();
        if (mScheduleJobList != null) {
            for (DKScheduleJobInfo j : mScheduleJobList) {
                sb.append(j).append('\'');
            }
        }
        return "GetScheduleJobByUserResult{" +
                ", mScheduleJob='" + mScheduleJobQuantity + '\'' +
                "mScheduleJobList=" + sb +
                '}';
    }
}
