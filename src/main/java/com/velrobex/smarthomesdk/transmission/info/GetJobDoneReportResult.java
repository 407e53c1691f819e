/*
 * Describes one job report entry, with device, user, task id, job status and reported data, each
 * read by Gson from its annotated key. The object id comes from the base result.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GetJobDoneReportResult extends BaseResult {
    @SerializedName("DeviceID")
    private String mDeviceId;

    @SerializedName("JobStatus")
    private int mJobStatus;

    /**
     * Reported data is kept as one raw string, and nothing here parses it.
     */
    @SerializedName("ReportedData")
    private String mReportedData;

    @SerializedName("TaskID")
    private int mTaskId;

    /**
     * Unlike the group and sub-user ids, this user object id is parsed as a string.
     */
    @SerializedName("UserObjectID")
    private String mUserObjectId;

    public String getDeviceID() {
        return mDeviceId;
    }

    public int getJobStatus() {
        return mJobStatus;
    }

    public int getTaskID() {
        return mTaskId;
    }

    public String getUserObjectId() {
        return mUserObjectId;
    }

    public String getReportedData() {
        return mReportedData;
    }

    @Override
    public String toString() {
        return "GetJobDoneReportResult{ mObjectID = " + getObjectId() +
                "'mDeviceID='" + mDeviceId + '\'' +
                ", mUserObjectId='" + mUserObjectId + '\'' +
                ", mTaskID='" + mTaskId + '\'' +
                ", mJobStatus='" + mJobStatus + '\'' +
                ", mReportedData='" + mReportedData + '\'' +
                '}';
    }
}
