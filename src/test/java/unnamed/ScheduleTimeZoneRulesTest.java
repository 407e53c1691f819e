package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/** A schedule's time goes to the gateway in UTC: the shift between zones, across the day line both ways. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTimeZoneRulesTest {

    private static final TimeZone TAIPEI = TimeZone.getTimeZone("Asia/Taipei"), NEW_YORK = TimeZone.getTimeZone("America/New_York");

    @Test
    public void localTimesShiftToUtcAcrossTheDayLineInBothDirections() {
        Calendar monday = Calendar.getInstance(TimeZoneHelper.UTC);
        monday.clear();
        monday.set(2026, Calendar.DECEMBER, 14, 2, 0); // a Monday, 02:00 read as Taipei wall time
        Calendar utc = Calendar.getInstance(TimeZoneHelper.UTC);
        utc.setTimeInMillis(TimeZoneHelper.INSTANCE.shiftTime(monday.getTimeInMillis(), TAIPEI, TimeZoneHelper.UTC));
        assertEquals(Calendar.SUNDAY, utc.get(Calendar.DAY_OF_WEEK));
        assertEquals(18, utc.get(Calendar.HOUR_OF_DAY));

        monday.set(Calendar.HOUR_OF_DAY, 22); // Monday 22:00 in New York (winter, UTC-5) is Tuesday 03:00 UTC
        utc.setTimeInMillis(TimeZoneHelper.INSTANCE.shiftTime(monday.getTimeInMillis(), NEW_YORK, TimeZoneHelper.UTC));
        assertEquals(Calendar.TUESDAY, utc.get(Calendar.DAY_OF_WEEK));
        assertEquals(3, utc.get(Calendar.HOUR_OF_DAY));
    }
}
