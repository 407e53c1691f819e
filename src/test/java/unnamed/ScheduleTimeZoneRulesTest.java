package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.location.Location;

import com.velrobex.smarthomesdk.def.DKWeek;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.TimeZone;

/** A schedule goes to the gateway in UTC: its time shifts between zones across the day line both ways, and its repeat days with it. */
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

    @Test
    public void repeatDaysMoveWithTheTimeAcrossTheDayLineAndWrapAroundTheWeek() {
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TAIPEI); // no region chosen: the phone's zone is the device's
        try {
            EnumSet<DKWeek> weekdays = EnumSet.range(DKWeek.Monday, DKWeek.Friday);
            // 07:30 in Taipei is 23:30 UTC the day before
            assertEquals(EnumSet.range(DKWeek.Sunday, DKWeek.Thursday),
                    WeekUtils.INSTANCE.adjustWeekDaysAlt(weekdays, new Date(126, Calendar.DECEMBER, 14, 7, 30)));
            // 23:15 is 15:15 UTC, the same day
            assertEquals(EnumSet.of(DKWeek.Saturday),
                    WeekUtils.INSTANCE.adjustWeekDaysAlt(EnumSet.of(DKWeek.Saturday), new Date(126, Calendar.DECEMBER, 19, 23, 15)));
            // Sunday 02:00 is Saturday 18:00 UTC: Sunday wraps to the end of the week
            assertEquals(EnumSet.of(DKWeek.Saturday, DKWeek.Monday),
                    WeekUtils.INSTANCE.adjustWeekDaysAlt(EnumSet.of(DKWeek.Sunday, DKWeek.Tuesday), new Date(126, Calendar.DECEMBER, 20, 2, 0)));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void aRegionRightOnAPlaceOfTheZoneTableGetsThatPlacesZone() {
        // Dubai's own entry in the table (25.20;55.27), not the next nearest one (Riyadh, an hour behind)
        Location dubai = new Location("region");
        dubai.setLatitude(25.20);
        dubai.setLongitude(55.27);
        TimeZoneHelper.INSTANCE.setActivity(Robolectric.buildActivity(Activity.class).get());
        assertEquals("Asia/Dubai", TimeZoneHelper.INSTANCE.getTimeZone(dubai).getID());
    }
}
