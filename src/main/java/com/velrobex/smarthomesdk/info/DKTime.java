/*
 * Holds one clock reading as plain fields with a getter and setter for each. No setter checks its
 * value, so a month of 0 or 13, or an hour of 25, is stored exactly as given. Every int field
 * starts at 0 until it is set, so an untouched instance reads as year 0, month 0, day 0, 00:00:00.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKWeek;

/**
 * A device clock value: calendar date (month 1-12), day of week and time of day.
 */
public class DKTime {
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * This starts as DKWeek.None rather than null, so getDaysOfWeek never returns null unless a
     * caller has passed null to setDaysOfWeek.
     */
    private DKWeek mDaysOfWeek = DKWeek.None;
    private int mHour;
    private int mMinute;
    private int mSecond;

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        mYear = year;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public DKWeek getDaysOfWeek() {
        return mDaysOfWeek;
    }

    public void setDaysOfWeek(DKWeek daysOfWeek) {
        mDaysOfWeek = daysOfWeek;
    }

    public int getHour() {
        return mHour;
    }

    public void setHour(int hour) {
        mHour = hour;
    }

    public int getMinute() {
        return mMinute;
    }

    public void setMinute(int minute) {
        mMinute = minute;
    }

    public int getSecond() {
        return mSecond;
    }

    public void setSecond(int second) {
        mSecond = second;
    }
}
