/*
 * Last-modification times for each data category, read from a JSON object whose keys are given by
 * the SerializedName annotations. With no setters and no explicit constructor, values come only
 * from Gson filling the fields by reflection; a key absent from the JSON leaves its field at 0.
 * Each getter returns one field unchanged, so callers can compare a stored time per category with
 * a newer one.
 */
package com.velrobex.smarthomesdk.info;

import com.google.gson.annotations.SerializedName;


public class DKModificationTime {
    /**
     * Gson matches by key name, so the order of these fields does not matter.
     */
    @SerializedName("AdvancedJob")
    private long mAdvancedJobLastTime;
    @SerializedName("Gateway")
    private long mGatewayLastTime;
    @SerializedName("Peripheral")
    private long mPeripheralLastTime;
    @SerializedName("PeripheralStatus")
    private long mPeripheralStatusLastTime;
    @SerializedName("ScheduleJob")
    private long mScheduleJobLastTime;
    @SerializedName("History")
    private long mHistoryLastTime;
    @SerializedName("Aggregate")
    private long mAggregateLastTime;
    @SerializedName("JobDoneReport")
    private long mJobDoneReportLastTime;
    /**
     * The JSON key "UserDataLUT" maps to a field whose name omits "LUT"; renaming the field is
     * harmless, but changing the annotation breaks the mapping.
     */
    @SerializedName("UserDataLUT")
    private long mUserDataLastTime;
    @SerializedName("Region")
    private long mRegionLastTime;
    @SerializedName("Group")
    private long mGroupLastTime;
    @SerializedName("UserGroup")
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
        // Lists every field, including zeros for keys that were absent.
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
