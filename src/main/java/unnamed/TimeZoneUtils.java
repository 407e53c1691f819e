package unnamed;

import java.util.TimeZone;

/**
 * The time zone the camera's calendar and history screens count days in. The camera setting
 * screen sets it to the device's zone before it opens the calendar.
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
}
