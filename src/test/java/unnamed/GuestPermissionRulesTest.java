/*
 * Checks GuestPermissionData's two validity checks and DateTimeFormatter's expiry check without
 * any screen. Dates are epoch seconds and times of day are seconds after midnight, so 86399 (24 ×
 * 3600 − 1) is the last second of a day. isRangeValid needs both the date and the time of day to
 * end after they start, and isValid also needs every invite field set. isExpired is tried two days
 * on either side of now.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrobex.smarthomesdk.def.DKWeek;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;

/** The rules a guest's permission window is checked by before it is sent and when it is listed. */
@RunWith(RobolectricTestRunner.class)
public class GuestPermissionRulesTest {

    @Test
    public void aWindowMustEndAfterItStartsOnBothTheDateAndTheTimeOfDay() {
        GuestPermissionData window = new GuestPermissionData();
        window.setStartDate(1700000000L);
        window.setEndDate(1700000000L);
        window.setStartTimeOfDay(0);
        window.setEndTimeOfDay(86399);
        // Equal start and end dates fail, even though the times span the whole day.
        assertFalse(window.isRangeValid());
        // One day minus a second after the start date, which makes the range valid.
        window.setEndDate(1700086399L);
        assertTrue(window.isRangeValid());
        // Equal times of day fail, although the dates now differ.
        window.setStartTimeOfDay(3600);
        window.setEndTimeOfDay(3600);
        assertFalse(window.isRangeValid());
    }

    @Test
    public void anInviteIsCompleteOnlyOnceEveryFieldIsSet() {
        GuestPermissionData invite = new GuestPermissionData();
        invite.setEmail("guest@example.com");
        invite.setPeripheralId(7);
        invite.setStartDate(1700000000L);
        invite.setEndDate(1700086399L);
        invite.setStartTimeOfDay(0);
        invite.setEndTimeOfDay(86399);
        invite.setTimeZoneId("Asia/Taipei");
        // Every field but the work days is set, so the invite is still incomplete.
        assertFalse(invite.isValid());
        invite.setWorkDays(EnumSet.of(DKWeek.Monday));
        assertTrue(invite.isValid());
        // A peripheral id of -1 counts as no peripheral, so a complete invite becomes incomplete
        // again.
        invite.setPeripheralId(-1);
        assertFalse(invite.isValid());
    }

    @Test
    public void aPermissionIsExpiredOnceItsLastDayHasEnded() {
        long now = System.currentTimeMillis() / 1000L;
        // A last day two days back whose final second (86399) has passed is expired in UTC; one
        // two days ahead is not.
        assertTrue(DateTimeFormatter.INSTANCE.isExpired(now - 2 * 86400L, 86399, "UTC"));
        assertFalse(DateTimeFormatter.INSTANCE.isExpired(now + 2 * 86400L, 86399, "UTC"));
    }
}
