/*
 * Describes when a shared user may use a device: a start and end date as long values, an all-day
 * flag or a start and end time of day, an all-week flag or a set of weekdays, and a time zone id.
 * The constructor is private and there are only getters, so instances come from the nested
 * Builder, which starts empty or from an existing permission and ends with build. No field is
 * validated or checked against another; for example, an all-day permission can still carry nonzero
 * times of day.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKWeek;

import java.util.EnumSet;

/**<p> Build by {@link DKSharePermission.Builder}, optionally from a previous instance
 */
public class DKSharePermission {

    private long mStartDate;
    private long mEndDate;
    private boolean mIsAllDay;
    /**
     * Kept as an int beside mSpecifiedEndTimeOfDay with no range check; no code here converts it
     * or compares it with the end value.
     */
    private int mSpecifiedStartTimeOfDay;
    private int mSpecifiedEndTimeOfDay;
    private boolean mIsAllWeek;
    /**
     * Holds the very EnumSet handed to the builder, so changing that set after build also changes
     * this permission's weekdays.
     */
    private EnumSet<DKWeek> mWorkDay;
    private String mTimeZoneId;

    /**
     * Only can be build by {@link Builder#build()}
     */
    private DKSharePermission(long startDate, long endDate, boolean isAllDay,
                              int specifiedStartTimeOfDay, int specifiedEndTimeOfDay, boolean isAllWeek,
                             String timeZoneId, EnumSet<DKWeek> workDay) {
        mStartDate = startDate;
        mEndDate = endDate;
        mIsAllDay = isAllDay;
        mSpecifiedStartTimeOfDay = specifiedStartTimeOfDay;
        mSpecifiedEndTimeOfDay = specifiedEndTimeOfDay;
        mIsAllWeek = isAllWeek;
        mWorkDay = workDay;
        mTimeZoneId = timeZoneId;
    }

    public long getStartDate() {
        return mStartDate;
    }

    public long getEndDate() {
        return mEndDate;
    }

    public boolean isAllDay() {
        return mIsAllDay;
    }

    public int getSpecifiedStartTimeOfDay() {
        return mSpecifiedStartTimeOfDay;
    }

    public int getSpecifiedEndTimeOfDay() {
        return mSpecifiedEndTimeOfDay;
    }

    public boolean isAllWeek() {
        return mIsAllWeek;
    }

    public EnumSet<DKWeek> getWorkDay() {
        return mWorkDay;
    }

    public String getTimeZoneId() {
        return mTimeZoneId;
    }

    @Override
    public String toString() {
        return "DKSharePermission{" +
                "mStartDate=" + mStartDate +
                ", mEndDate=" + mEndDate +
                ", mIsAllDay=" + mIsAllDay +
                ", mSpecifiedStartTimeOfDay=" + mSpecifiedStartTimeOfDay +
                ", mDuration=" + mSpecifiedEndTimeOfDay +
                ", mTimeZoneId=" + mTimeZoneId +
                ", mIsAllWeek=" + mIsAllWeek +
                ", mWorkDay=" + mWorkDay +
                '}';
    }

    /**
     * Every field starts at 0, false or null, so a permission built without any setter has no
     * dates, no time of day, neither flag set, no weekdays and no time zone.
     */
    public static class Builder {
        private long mStartDate;
        private long mEndDate;
        private boolean mIsAllDay;
        private int mSpecifiedStartTimeOfDay;
        private int mSpecifiedEndTimeOfDay;
        private boolean mIsAllWeek;
        private EnumSet<DKWeek> mWorkDay;
        private String mTimeZoneId;

        public Builder() {
        }

        /**
         * Copies each field of an existing permission and shares its weekday set, so a caller can
         * change one value, say with setAllDay(true), and build a new permission while the old
         * one's other fields stay unchanged.
         */
        public Builder(DKSharePermission permission) {
            mStartDate = permission.mStartDate;
            mEndDate = permission.mEndDate;
            mIsAllDay = permission.mIsAllDay;
            mSpecifiedStartTimeOfDay = permission.mSpecifiedStartTimeOfDay;
            mSpecifiedEndTimeOfDay = permission.mSpecifiedEndTimeOfDay;
            mIsAllWeek = permission.mIsAllWeek;
            mWorkDay = permission.mWorkDay;
            mTimeZoneId = permission.mTimeZoneId;
        }

        public Builder setStartDate(long startTime) {
            mStartDate = startTime;
            return this;
        }

        public Builder setEndDate(long endDate) {
            mEndDate = endDate;
            return this;
        }

        public Builder setAllDay(boolean isAllDay) {
            mIsAllDay = isAllDay;
            return this;
        }

        public Builder setSpecifiedStartTimeOfDay(int specifiedStartTimeOfDay) {
            mSpecifiedStartTimeOfDay = specifiedStartTimeOfDay;
            return this;
        }

        public Builder setSpecifiedEndTimeOfDay(int specifiedEndTimeOfDay) {
            mSpecifiedEndTimeOfDay = specifiedEndTimeOfDay;
            return this;
        }

        public Builder setAllWeek(boolean isAllWeek) {
            mIsAllWeek = isAllWeek;
            return this;
        }

        /**
         * Combine several weekday.
         * eg: workDay = EnumSet.of(DKWeek.MONDAY, DKWeek.TUESDAY, DKWeek.WEDNESDAY);
         *
         * @param workDays EnumSet<DKWeek>
         * @return this builder
         */
        public Builder setWorkDay(EnumSet<DKWeek> workDays) {
            mWorkDay = workDays;
            return this;
        }

        public Builder setTimeZoneId(String timeZoneId) {
            mTimeZoneId = timeZoneId;
            return this;
        }

        /**
         * Returns a new permission on each call; the constructor takes the time zone id before the
         * weekday set, which is the reverse of the field order.
         */
        public DKSharePermission build() {
            return new DKSharePermission(mStartDate, mEndDate, mIsAllDay, mSpecifiedStartTimeOfDay,
                    mSpecifiedEndTimeOfDay, mIsAllWeek, mTimeZoneId, mWorkDay);
        }
    }
}
