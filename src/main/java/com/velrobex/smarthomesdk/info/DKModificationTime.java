package com.velrobex.smarthomesdk.info;

import unnamed.JsonKey;

/**
 * Per-category last-modification times under the listed JSON keys. There are no setters and only
 * the default constructor, so each value stays 0 unless its field is written directly.
 */
public class DKModificationTime {
    /**
     * Each long holds whatever number the source supplies; this class applies no time unit.
     */
    @JsonKey(value = "AdvancedJob")
    private long mAdvancedJobLastTime;
    @JsonKey(value = "Gateway")
    private long mGatewayLastTime;
    @JsonKey(value = "Peripheral")
    private long mPeripheralLastTime;
    @JsonKey(value = "PeripheralStatus")
    private long mPeripheralStatusLastTime;
    @JsonKey(value = "ScheduleJob")
    private long mScheduleJobLastTime;
    @JsonKey(value = "History")
    private long mHistoryLastTime;
    @JsonKey(value = "Aggregate")
    private long mAggregateLastTime;
    @JsonKey(value = "JobDoneReport")
    private long mJobDoneReportLastTime;
    /**
     * The key and the field name differ here (UserDataLUT against mUserDataLastTime); keep the
     * annotation value when renaming the field.
     */
    @JsonKey(value = "UserDataLUT")
    private long mUserDataLastTime;
    @JsonKey(value = "Region")
    private long mRegionLastTime;
    @JsonKey(value = "Group")
    private long mGroupLastTime;
    @JsonKey(value = "UserGroup")
    private long mUserGroupLastTime;

    public long getAdvancedJobLastTime() {
        return mAdvancedJobLastTime;
    }

    public long getAggregateLastTime() {
        return mAggregateLastTime;
    }

    public long getGatewayLastTime() {
        return mGatewayLastTime;
    }

    public long getHistoryLastTime() {
        return mHistoryLastTime;
    }

    public long getJobDoneReportLastTime() {
        return mJobDoneReportLastTime;
    }

    public long getPeripheralLastTime() {
        return mPeripheralLastTime;
    }

    public long getPeripheralStatusLastTime() {
        return mPeripheralStatusLastTime;
    }

    public long getScheduleJobLastTime() {
        return mScheduleJobLastTime;
    }

    public long getUserDataLastTime() {
        return mUserDataLastTime;
    }

    public long getRegionLastTime() {
        return mRegionLastTime;
    }

    public long getGroupLastTime() {
        return mGroupLastTime;
    }

    public long getUserGroupLastTime() {
        return mUserGroupLastTime;
    }

    @Override
    public String toString() {
        return "DKModificationTime{" +
                "mAdvancedJobLastTime=" + mAdvancedJobLastTime +
                ", mGatewayLastTime=" + mGatewayLastTime +
                ", mPeripheralLastTime=" + mPeripheralLastTime +
                ", mPeripheralStatusLastTime=" + mPeripheralStatusLastTime +
                ", mScheduleJobLastTime=" + mScheduleJobLastTime +
                ", mHistoryLastTime=" + mHistoryLastTime +
                ", mAggregateLastTime=" + mAggregateLastTime +
                ", mJobDoneReportLastTime=" + mJobDoneReportLastTime +
                ", mUserDataLastTime=" + mUserDataLastTime +
                ", mRegionLastTime=" + mRegionLastTime +
                ", mGroupLastTime=" + mGroupLastTime +
                ", mUserGroupLastTime=" + mUserGroupLastTime +
                '}';
    }
}
