package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * One finished job report. ReportedData is kept as a raw string.
 */
public class GetJobDoneReportResult extends BaseResult {
    @JsonKey("DeviceID")
    private String mDeviceId;

    @JsonKey("JobStatus")
    private int mJobStatus;

    @JsonKey("ReportedData")
    private String mReportedData;

    @JsonKey("TaskID")
    private int mTaskId;

    /**
     * The user object id is a String here, while GetAllGroupResult reads "UserObjectID" as a long.
     */
    @JsonKey("UserObjectID")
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
