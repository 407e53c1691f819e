// Stand-in for com.applandeo.materialcalendarview.utils.CalendarProperties (calendar library, not served for this app): the calendar's date range and pages.
package com.applandeo.materialcalendarview.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The range of a CalendarView: its minimum and maximum dates (either may be unset) and, from
 * them, the month its first page shows and how many month pages there are. Without a minimum the
 * pages start 12 months before the current month; without a maximum they run 12 months past it.
 */
public class CalendarProperties {
    private static final int MONTHS_AROUND = 12;

    private TimeZone timeZone = TimeZone.getDefault();
    private Calendar minimumDate;
    private Calendar maximumDate;

    public void setMinimumDate(Calendar minimumDate) {
        this.minimumDate = minimumDate == null ? null : (Calendar) minimumDate.clone();
        if (minimumDate != null) {
            timeZone = minimumDate.getTimeZone();
        }
    }

    public void setMaximumDate(Calendar maximumDate) {
        this.maximumDate = maximumDate == null ? null : (Calendar) maximumDate.clone();
        if (maximumDate != null && minimumDate == null) {
            timeZone = maximumDate.getTimeZone();
        }
    }

    public Calendar getMinimumDate() {
        return minimumDate;
    }

    public Calendar getMaximumDate() {
        return maximumDate;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    /** Midnight of the first day of the month the first page shows. */
    public Calendar getFirstPageCalendarDate() {
        Calendar first = minimumDate != null ? (Calendar) minimumDate.clone() : monthsFromNow(-MONTHS_AROUND);
        return monthStart(first);
    }

    public int getPageCount() {
        Calendar last = maximumDate != null ? (Calendar) maximumDate.clone() : monthsFromNow(MONTHS_AROUND);
        return Math.max(1, monthsBetween(getFirstPageCalendarDate(), last) + 1);
    }

    /** The page that shows the month of this day. */
    public int pageOf(Calendar day) {
        return monthsBetween(getFirstPageCalendarDate(), day);
    }

    public Calendar today() {
        return Calendar.getInstance(timeZone);
    }

    private Calendar monthsFromNow(int months) {
        Calendar c = today();
        c.add(Calendar.MONTH, months);
        return c;
    }

    public static Calendar monthStart(Calendar c) {
        Calendar m = (Calendar) c.clone();
        m.set(Calendar.DAY_OF_MONTH, 1);
        m.set(Calendar.HOUR_OF_DAY, 0);
        m.set(Calendar.MINUTE, 0);
        m.set(Calendar.SECOND, 0);
        m.set(Calendar.MILLISECOND, 0);
        return m;
    }

    public static int monthsBetween(Calendar from, Calendar to) {
        return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
    }
}
