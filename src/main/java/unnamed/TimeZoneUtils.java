package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The time zone the camera's calendar counts days and months in. The camera setting screen sets it
 * to the device's zone before it opens the calendar.
 */
public final class TimeZoneUtils {
    private static TimeZone timeZone = TimeZone.getDefault();

    private TimeZoneUtils() {
    }

    public static void setTimeZone(TimeZone zone) {
        timeZone = zone;
    }

    public static TimeZone getTimeZone() {
        return timeZone;
    }

    /** Midnight of the first day of the month that holds this time, in the zone. */
    public static long getRangeStart(long timeInMillis) {
        Calendar c = Calendar.getInstance(timeZone);
        c.setTimeInMillis(timeInMillis);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 23:59:59 of the last day of the month that holds this time, in the zone. */
    public static long getRangeEnd(long timeInMillis) {
        Calendar c = Calendar.getInstance(timeZone);
        c.setTimeInMillis(getRangeStart(timeInMillis));
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.SECOND, -1);
        return c.getTimeInMillis();
    }
}
