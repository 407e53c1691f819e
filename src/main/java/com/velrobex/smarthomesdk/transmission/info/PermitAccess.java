/*
 * Describes an access window made of a start and end timestamp pair, a start and end time within
 * the day, a list of weekday values and a time-zone id, each bound to a JSON key. It is built once
 * through the constructor and read through getters. Values are stored exactly as passed, with no
 * range or order checks.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class PermitAccess {
    @SerializedName("UTCDateStart")
    private long mStartDateTimeStamp;

    @SerializedName("UTCDateValid")
    private long mEndDateTimeStamp;

    @SerializedName("LocalTimeStart")
    private int mStartTimeOfDay;

    @SerializedName("LocalTimeValid")
    private int mEndTimeOfDay;

    @SerializedName("LTWeekDays")
    private List<Integer> mWeek;

    @SerializedName("TimeZone")
    private String mTimeZoneId;

    /**
     * The argument order differs from the field order: timeZoneId comes before week. The week list
     * is kept by reference, not copied.
     */
    public PermitAccess(long startDateTimeStamp, long endDateTimeStamp, int startTimeOfDay, int endTimeOfDay,
                        String timeZoneId, List<Integer> week) {
        mStartDateTimeStamp = startDateTimeStamp;
        mEndDateTimeStamp = endDateTimeStamp;
        mStartTimeOfDay = startTimeOfDay;
        mEndTimeOfDay = endTimeOfDay;
        mWeek = week;
        mTimeZoneId = timeZoneId;
    }

    public long getStartDateTimeStamp() {
        return mStartDateTimeStamp;
    }

    public long getEndDateTimeStamp() {
        return mEndDateTimeStamp;
    }

    public int getStartTimeOfDay() {
        return mStartTimeOfDay;
    }

    public int getEndTimeOfDay() {
        return mEndTimeOfDay;
    }

    public List<Integer> getWeek() {
        return mWeek;
    }

    public String getTimeZoneId() {
        return mTimeZoneId;
    }
}
