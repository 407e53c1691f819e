/*
 * Describes a schedule job that repeats at a set hour and minute on a set of weekdays, adding a
 * state value and a peripheral status to the fields inherited from DKScheduleJobInfo. Instances
 * are normally made through the nested Builder. It starts empty, from any schedule job's shared
 * fields, or from a whole periodic job, and build() turns its values into a new object. Both
 * constructors set the inherited type tag to "PeriodicSchedule". This class adds only getters, so
 * changes go through a new Builder.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKNotifyIntervalTime;
import com.velrobex.smarthomesdk.def.DKWeek;

import java.util.EnumSet;

public class DKPeriodicScheduleJobInfo extends DKScheduleJobInfo {

    private int mHour;
    private int mMinute;
    private EnumSet<DKWeek> mWeeks;
    private int mState;
    private DKBaseStatus mStatus;

    /**
     * The no-arg form leaves hour, minute and state at 0 and the weekday set and status null; only
     * the type tag is filled in.
     */
    public DKPeriodicScheduleJobInfo() {
        super();
        type = "PeriodicSchedule";
    }

    public DKPeriodicScheduleJobInfo(int deviceId,
                                     int gatewayId,
                                     String gatewayMacAddress,
                                     int peripheralId,
                                     String peripheralMacAddress,
                                     int taskId,
                                     String scheduleSeqNum,
                                     int scheduleUniqueId,
                                     String jobInfo,
                                     DKNotifyIntervalTime notifyIntervalTime,
                                     int hour,
                                     int minute,
                                     EnumSet<DKWeek> weeks,
                                     int state,
                                     DKBaseStatus status) {
        // Passes a fixed false as the superclass's last argument for every periodic job; the type
        // tag is assigned after super(...) returns, so it overrides whatever the superclass set.
        super(deviceId, gatewayId, gatewayMacAddress, peripheralId, peripheralMacAddress,
                taskId, scheduleSeqNum, scheduleUniqueId,
                jobInfo, notifyIntervalTime, false);
        mHour = hour;
        mMinute = minute;
        mState = state;
        mWeeks = weeks;
        mStatus = status;
        type = "PeriodicSchedule";
    }

    /**
     * Returns a fresh EnumSet filled from mWeeks, so callers can add or remove days without
     * touching this job; a stored set of two days gives a new set holding the same two days. It
     * needs mWeeks to be non-null, which the no-arg constructor does not provide, because the loop
     * iterates it directly.
     */
    public EnumSet<DKWeek> getDayOfWeek() {
        EnumSet<DKWeek> dayOfWeek = EnumSet.noneOf(DKWeek.class);
        for (DKWeek week : mWeeks) {
            dayOfWeek.add(week);
        }
        return dayOfWeek;
    }

    public int getState() {
        return mState;
    }

    public int getHour() {
        return mHour;
    }

    public int getMinute() {
        return mMinute;
    }

    public DKBaseStatus getStatus() {
        return mStatus;
    }

    @Override
    public String toString() {
        return "DKPeriodicScheduleJobInfo{" +
                "mDayOfWeek=" + mWeeks +
                ", type=" + type +
                ", mHour='" + mHour + '\'' +
                ", mMinute='" + mMinute + '\'' +
                ", mState=" + mState +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mGatewayId=" + mGatewayId +
                ", mTaskId=" + mTaskId +
                ", mJobInfo='" + mJobInfo + '\'' +
                ", mPeripheralId=" + mPeripheralId +
                ", mGatewayMacAddress='" + mGatewayMacAddress + '\'' +
                ", mPeripheralMacAddress='" + mPeripheralMacAddress + '\'' +
                ", mScheduleSeqNum='" + mScheduleSeqNum + '\'' +
                ", mScheduleUniqueId='" + mScheduleUniqueId + '\'' +
                ", mNotifyIntervalTime='" + mNotifyIntervalTime + '\'' +
                ", mStatus=" + mStatus +
                '}';
    }

    /**
     * Builders
     */
    public static class Builder {

        /**
         * These fields mirror the job constructor's arguments; any not set stay at 0 or null and
         * reach the built job that way.
         */
        private int mHour;
        private int mMinute;
        private EnumSet<DKWeek> mDayOfWeek;
        private int mState;

        private int mDeviceId;
        private int mGatewayId;
        private int mTaskId;
        private String mJobInfo;
        private int mPeripheralId;

        private String mGatewayMacAddress;
        private String mPeripheralMacAddress;
        private String mScheduleSeqNum;
        private int mScheduleUniqueId;
        private DKNotifyIntervalTime mNotifyIntervalTime;
        private DKBaseStatus mStatus;

        public Builder() {
        }

        /**
         * Java picks this overload when the argument's static type is DKScheduleJobInfo, even if
         * the object is a periodic job at run time. It copies only the shared schedule fields, so
         * hour, minute, weekdays, state and status stay 0 or null until set.
         */
        public Builder(DKScheduleJobInfo jobInfo) {
            mDeviceId = jobInfo.getDeviceId();
            mGatewayId = jobInfo.getGatewayId();
            mGatewayMacAddress = jobInfo.getGatewayMacAddress();
            mPeripheralId = jobInfo.getPeripheralId();
            mPeripheralMacAddress = jobInfo.getPeripheralMacAddress();
            mTaskId = jobInfo.getTaskId();
            mJobInfo = jobInfo.getJobInfo();
            mScheduleSeqNum = jobInfo.getScheduleSeqNum();
            mScheduleUniqueId = jobInfo.getScheduleUniqueId();
            mNotifyIntervalTime = jobInfo.getNotifyIntervalTime();
        }

        /**
         * Java picks this overload when the argument is statically a DKPeriodicScheduleJobInfo. It
         * copies every field, taking the weekdays through getDayOfWeek() so the new job gets its
         * own set. It reads the status straight from the field, so both jobs share one
         * DKBaseStatus object.
         */
        public Builder(DKPeriodicScheduleJobInfo jobInfo) {
            mDeviceId = jobInfo.getDeviceId();
            mGatewayId = jobInfo.getGatewayId();
            mGatewayMacAddress = jobInfo.getGatewayMacAddress();
            mPeripheralId = jobInfo.getPeripheralId();
            mPeripheralMacAddress = jobInfo.getPeripheralMacAddress();
            mTaskId = jobInfo.getTaskId();
            mJobInfo = jobInfo.getJobInfo();
            mScheduleSeqNum = jobInfo.getScheduleSeqNum();
            mScheduleUniqueId = jobInfo.getScheduleUniqueId();
            mNotifyIntervalTime = jobInfo.getNotifyIntervalTime();
            mState = jobInfo.getState();
            mHour = jobInfo.getHour();
            mMinute = jobInfo.getMinute();
            mDayOfWeek = jobInfo.getDayOfWeek();
            mStatus = jobInfo.mStatus;
        }

        public Builder setHour(int hour) {
            mHour = hour;
            return this;
        }

        public Builder setMinute(int minute) {
            mMinute = minute;
            return this;
        }

        /**
         * Stores the set without copying; build() hands this same reference to the job, so later
         * changes to the set also alter the built job, and jobs built twice from one builder share
         * it.
         */
        public Builder setDayOfWeek(EnumSet<DKWeek> dayOfWeek) {
            mDayOfWeek = dayOfWeek;
            return this;
        }

        public Builder setState(int state) {
            mState = state;
            return this;
        }

        public Builder setDeviceId(int deviceId) {
            mDeviceId = deviceId;
            return this;
        }

        public Builder setGatewayId(int gatewayId) {
            mGatewayId = gatewayId;
            return this;
        }

        public Builder setTaskId(int taskId) {
            mTaskId = taskId;
            return this;
        }

        public Builder setJobInfo(String data) {
            mJobInfo = data;
            return this;
        }

        public Builder setGatewayAddress(String gatewayAddress) {
            mGatewayMacAddress = gatewayAddress;
            return this;
        }

        public Builder setPeripheralAddress(String peripheralAddress) {
            mPeripheralMacAddress = peripheralAddress;
            return this;
        }

        public Builder setPeripheralId(int peripheralId) {
            mPeripheralId = peripheralId;
            return this;
        }

        public Builder setScheduleSeqNum(String scheduleSeqNum) {
            this.mScheduleSeqNum = scheduleSeqNum;
            return this;
        }

        public Builder setScheduleUniqueId(int scheduleUniqueId) {
            this.mScheduleUniqueId = scheduleUniqueId;
            return this;
        }

        public Builder setNotifyIntervalTime(DKNotifyIntervalTime notifyIntervalTime) {
            this.mNotifyIntervalTime = notifyIntervalTime;
            return this;
        }

        /**
         *  Set the status info of the peripheral added in this schedule.
         *  Note that this status info is subclass of DKBaseStatus.
         */
        public Builder setStatus(DKBaseStatus status) {
            this.mStatus = status;
            return this;
        }

        /**
         * Each call makes a new job from the builder's current values with no checks, so one
         * builder can be reused with changed fields to produce further jobs.
         */
        public DKPeriodicScheduleJobInfo build() {
            return new DKPeriodicScheduleJobInfo(
                    mDeviceId, mGatewayId, mGatewayMacAddress, mPeripheralId, mPeripheralMacAddress, mTaskId, mScheduleSeqNum,
                    mScheduleUniqueId, mJobInfo, mNotifyIntervalTime, mHour, mMinute, mDayOfWeek, mState, mStatus
            );
        }
    }
}
