/*
 * Wraps a job report response: Gson reads the "results" array into job report entries, and the
 * status comes from the base response.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetJobDoneReportInfo extends BaseResponseInfo {

    @SerializedName("results")
    private List<GetJobDoneReportResult> mReportList;

    public List<GetJobDoneReportResult> getReportList() {
        return mReportList;
    }


    @Override
    public String toString() {
        // Each report is appended with a single quote after it; a null list gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (mReportList != null) {
            for (GetJobDoneReportResult doneReportResult : mReportList) {
                builder.append(doneReportResult);
                builder.append('\'');
            }
        }
        return "GetJobDoneReportInfo{" +
                "mReportList=" + builder +
                '}';
    }
}
