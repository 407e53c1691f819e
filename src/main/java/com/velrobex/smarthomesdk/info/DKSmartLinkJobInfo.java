/*
 * Describes a whole smart-link job: its id, a start and end time of day, a time-zone value, a set
 * of weekdays, and the lists of condition and execution beans that make up the job. All fields are
 * plain references or primitives behind getters and setters. Nothing checks that the start time
 * comes before the end time or that the lists are non-empty. toString prints each list through its
 * elements' own toString, so one call dumps every nested condition and execution.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKWeek;

import java.sql.Time;
import java.util.EnumSet;
import java.util.List;

public class DKSmartLinkJobInfo {
    private int mSmartLinkJobId;

    /**
     * Both times are java.sql.Time objects stored by reference, so a caller that later changes
     * them also changes this job.
     */
    private Time mStartTime;
    private Time mEndTime;
    /**
     * Kept as a float with no bounds check, so fractional values pass through unchanged; it
     * defaults to 0.0f.
     */
    private float mTimeZone;
    /**
     * The EnumSet is kept as given, not copied; adding or removing days through the returned set
     * alters this job directly.
     */
    private EnumSet<DKWeek> mWeek;

    /**
     * The lists are shared with the caller: getConditionList and getExecutionList return the same
     * instances that were set, and both are null until set.
     */
    private List<DKSmartLinkConditionInfo> mConditionList;
    private List<DKSmartLinkExecutionInfo> mExecutionList;

    public int getSmartLinkJobId() {
        return mSmartLinkJobId;
    }

    public void setSmartLinkJobId(int smartLinkJobId) {
        mSmartLinkJobId = smartLinkJobId;
    }

    public List<DKSmartLinkConditionInfo> getConditionList() {
        return mConditionList;
    }

    public void setConditionList(List<DKSmartLinkConditionInfo> conditionList) {
        mConditionList = conditionList;
    }

    public Time getEndTime() {
        return mEndTime;
    }

    public void setEndTime(Time endTime) {
        mEndTime = endTime;
    }

    public List<DKSmartLinkExecutionInfo> getExecutionList() {
        return mExecutionList;
    }

    public void setExecutionList(List<DKSmartLinkExecutionInfo> executionList) {
        mExecutionList = executionList;
    }

    public Time getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Time startTime) {
        mStartTime = startTime;
    }

    public EnumSet<DKWeek> getWeek() {
        return mWeek;
    }

    public void setWeek(EnumSet<DKWeek> week) {
        mWeek = week;
    }

    public float getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(float timeZone) {
        mTimeZone = timeZone;
    }

    @Override
    public String toString() {
        return "DKSmartLinkJobInfo{" +
                "mSmartLinkJobId=" + mSmartLinkJobId +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mTimeZone=" + mTimeZone +
                ", mWeek=" + mWeek +
                ", mConditionList=" + mConditionList +
                ", mExecutionList=" + mExecutionList +
                '}';
    }
}
