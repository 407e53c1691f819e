/*
 * Formats dates, times, weekday sets and time ranges into localized display strings, following the
 * device's date and time format preferences read through the stored context. Each date method gets
 * a formatter from android.text.format.DateFormat and applies the optional time zone. Some methods
 * then rewrite the formatter's pattern by removing the year or appending a weekday. The only state
 * shared across calls is the context captured when the singleton is created.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.velrobex.smarthomesdk.def.DKWeek;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.TimeZone;

public enum DateTimeFormatter
{
    INSTANCE;

    /**
     * This is captured once, when the enum constant initialises, so every call uses the context
     * AppContext returned at that moment.
     */
    private Context context = AppContext.getContext();

    private String removeYearPattern(String pattern)
    {
        // Removes each run of 'y' together with adjoining separators and quoted literals. For
        // example, "yyyy-MM-dd" loses "yyyy-" and becomes "MM-dd", and "dd/MM/yyyy" loses "/yyyy"
        // and becomes "dd/MM". A pattern with no 'y' is returned unchanged.
        String yearPattern = "([^\\p{Alpha}']|('[\\p{Alpha}]+'))*y+([^\\p{Alpha}']|('[\\p{Alpha}]+'))*";
        return pattern.replaceAll(yearPattern, "");
    }

    public String formatDate(Date date, TimeZone tz)
    {
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateFormat(context);
        // A null time zone leaves the formatter on its default zone.
        if (tz != null)
        {
            sdf.setTimeZone(tz);
        }

        // The today check is given only the millis, not tz, so the choice of the today label does
        // not depend on the zone passed in.
        if (DateUtils.isToday(date.getTime()))
        {
            return context.getString(R.string.common_today);
        }
        else
        {
            return sdf.format(date);
        }
    }

    public String formatDateRaw(Date date, TimeZone tz)
    {
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateFormat(context);
        if (tz != null)
        {
            sdf.setTimeZone(tz);
        }

        // This is the same as formatDate without the today substitution, so a date is always shown
        // as a date.
        return sdf.format(date);
    }

    public String formatDateWithWeekday(Date date, TimeZone tz)
    {
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateFormat(context);
        if (tz != null)
        {
            sdf.setTimeZone(tz);
        }

        // The year is stripped and " EE" (abbreviated weekday) is appended, so "yyyy-MM-dd" ends
        // up as "MM-dd EE".
        sdf.applyPattern(removeYearPattern(sdf.toLocalizedPattern()));
        final String TIME_PATTERN_DATE_APPEND = " EE";
        sdf.applyLocalizedPattern(sdf.toLocalizedPattern() + TIME_PATTERN_DATE_APPEND);

        if (DateUtils.isToday(date.getTime()))
        {
            return context.getString(R.string.common_today);
        }
        else
        {
            return sdf.format(date);
        }
    }

    public String formatDateWithWeekdayPattern(Date date, TimeZone tz)
    {
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateFormat(context);
        if (tz != null)
        {
            sdf.setTimeZone(tz);
        }

        sdf.applyPattern(removeYearPattern(sdf.toLocalizedPattern()));
        final String TIME_PATTERN_DATE_APPEND = " EE";
        sdf.applyLocalizedPattern(sdf.toLocalizedPattern() + TIME_PATTERN_DATE_APPEND);

        return sdf.format(date);
    }

    public String formatTime(Date date, TimeZone tz)
    {
        java.text.DateFormat df = DateFormat.getTimeFormat(context);
        if (tz != null)
        {
            df.setTimeZone(tz);
        }

        return df.format(date);
    }

    public String formatDateTime(Date date, TimeZone tz)
    {
        // On today's date the date part is the localized today label, so the result is that label,
        // a space and the time.
        return formatDateWithWeekday(date, tz) + " " + formatTime(date, tz);
    }

    public String formatWeekDays(EnumSet<DKWeek> weekDays)
    {
        String formatString = "";
        for (DKWeek week : weekDays)
        {
            switch (week)
            {
                case Sunday:
                    formatString += context.getString(R.string.common_sunday) + " ";
                    break;
                case Monday:
                    formatString += context.getString(R.string.common_monday) + " ";
                    break;
                case Tuesday:
                    formatString += context.getString(R.string.common_tuesday) + " ";
                    break;
                case Wednesday:
                    formatString += context.getString(R.string.common_wednesday) + " ";
                    break;
                case Thursday:
                    formatString += context.getString(R.string.common_thursday) + " ";
                    break;
                case Friday:
                    formatString += context.getString(R.string.common_friday) + " ";
                    break;
                case Saturday:
                    formatString += context.getString(R.string.common_saturday) + " ";
                    break;
            }
        }

        // All seven days collapse into the single everyday label. Otherwise each label keeps its
        // trailing space and follows the set's iteration order, and an empty set yields an empty
        // string.
        if (weekDays.size() == 7)
        {
            formatString = context.getString(R.string.common_everyday);
        }

        return formatString;
    }

    // start and end time in seconds, timezone id
    public String formatTimeRange(long startTime, long endTime, String tzIdBase)
    {
        String result = "";
        TimeZone tzBase = TimeZone.getTimeZone(tzIdBase);
        // Both inputs are seconds and are scaled to milliseconds. Both ends are formatted as plain
        // dates in the given zone, and an unknown zone id makes TimeZone fall back to GMT.
        Date startDate = new Date(startTime * 1000);
        Date endDate = new Date(endTime * 1000);

        result += formatDateRaw(startDate, tzBase);
        result += " - ";
        result += formatDateRaw(endDate, tzBase);

        return result;
    }

    public String formatSecondsRange(int secsStart, int secsEnd)
    {
        String result = "";

        // Seconds are turned into hours and minutes, and any remaining seconds are dropped. For
        // example, 3725 gives "01:02" and 86399 gives "23:59".
        result += String.format("%02d:%02d", secsStart / 3600, secsStart % 3600 / 60);
        result += " - ";
        result += String.format("%02d:%02d", secsEnd / 3600, secsEnd % 3600 / 60);

        return result;
    }

    /**
     * format time in millis (specific timezone) with the format {long date}{localized weekday}
     *
     * @param millis   long
     * @param tzIdBase timezone id
     * @return formatted string
     */
    public String formatLongDateWithWeekday(long millis, String tzIdBase)
    {
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getLongDateFormat(context);
        sdf.setTimeZone(TimeZone.getTimeZone(tzIdBase));
        final String TIME_PATTERN_DATE_APPEND = " EE";
        sdf.applyLocalizedPattern(sdf.toLocalizedPattern() + TIME_PATTERN_DATE_APPEND);
        // SimpleDateFormat.format(Object) accepts the boxed long as epoch milliseconds.
        return sdf.format(millis);
    }

    public boolean isExpired(long expiredDateInSecs, int timeUntilMidnightInSecs, String homeTimezone)
    {
        // The expiry timestamp is cut back to the start of its UTC day. For example, 90000 s (one
        // day plus one hour) becomes 86400000 ms. The offset until midnight, shifted from the home
        // zone to UTC by TimeZoneHelper, is then added to that start.
        Calendar cal = Calendar.getInstance(TimeZoneHelper.UTC);
        cal.setTimeInMillis(expiredDateInSecs * 1000);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long midnight = cal.getTimeInMillis();
        midnight += TimeZoneHelper.INSTANCE.shiftTime(timeUntilMidnightInSecs * 1000,
                TimeZone.getTimeZone(homeTimezone),
                TimeZoneHelper.UTC);


        cal = Calendar.getInstance(TimeZoneHelper.UTC);

        // A new UTC calendar supplies the current time, and reaching the computed instant exactly
        // already counts as expired.
        return cal.getTimeInMillis() >= midnight;
    }
}
