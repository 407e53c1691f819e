/*
 * Single-instance helper for time zone work: it resolves a zone from a device location through a
 * lazily created locator, converts timestamps between UTC and the selected region's zone by adding
 * offset differences, and computes day and month boundaries in that zone. The region's zone is
 * read through getDeviceTimeZone on each call, so results follow the current region selection.
 * setActivity must be called before the first getTimeZone so the locator can read its data.
 */
package unnamed;

import android.app.Activity;
import android.location.Location;

import com.velrobex.smarthome.ui.Exceptions.SharedDeviceRegionSelectedException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public enum  TimeZoneHelper {

    INSTANCE;

	public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
	Activity activity;
	TimeZoneResolver resolver;
	
	public static enum DayDifference {MORE_THEN_ONE_DAY, NORMAL, LESS_THEN_ONE_DAY};
	
	public void setActivity(Activity activity) {
        this.activity = activity;
    }
	
	public TimeZone getTimeZone(Location location) {
        // The activity is needed only to build the resolver, so the reference is dropped once that
        // is done and later calls ignore it.
        if (resolver == null) {
            resolver = TimeZoneLocator.getInstance(NearestPointStore.class, activity);
            activity = null;
        }
        // Without a location or a resolver, the JVM default zone is returned.
        if (location == null || resolver == null) {
        	return TimeZone.getDefault();
        }
        return resolver.getTimeZone(location.getLatitude(), location.getLongitude());
    }

	public TimeZone getDeviceTimeZone() {
		TimeZone deviceTimeZone;
		try {
			// A missing region or a shared-device region falls back to the JVM default zone.
			deviceTimeZone = RegionManager.INSTANCE.getSelectedRegion().getTimeZone();
		} catch (UserDataRegionNotExistException | SharedDeviceRegionSelectedException e) {
			deviceTimeZone = TimeZone.getDefault();
		}
		return deviceTimeZone;
	}
	
	public Date utcToLocalDate(long utcTime) {
		return new Date(shiftTime(utcTime, UTC, getDeviceTimeZone()));
	}
	
	public Date localToUtcDate(long localTime) {
		return new Date(shiftTime(localTime, getDeviceTimeZone(), UTC));
	}

	public long utcToLocalMillis(long utcTime) {
		return shiftTime(utcTime, UTC, getDeviceTimeZone());
	}

	public long localToUtcMillis(long localTime) {
		return shiftTime(localTime, getDeviceTimeZone(), UTC);
	}

	public Date shiftDate(Date date, TimeZone from, TimeZone to) {
		return new Date(shiftTime(date.getTime(), from , to));
	}
	
	// Difference of tz2's offset to tz1's offset at the given time.
	public static long getOffsetDifference(long time, TimeZone tz1, TimeZone tz2) {
		// Every sign branch below reduces to tz2Offset - tz1Offset; e.g. UTC to UTC+2 gives
		// 7200000 - 0 = 7200000 ms, and UTC-5 to UTC gives 0 - (-18000000) = 18000000.
		int tz1Offset = tz1.getOffset(time);
		int tz2Offset = tz2.getOffset(time);
		if(tz1Offset >= 0) {
			if(tz2Offset > 0) {
				tz2Offset =  tz2Offset * -1;
			} else {
				tz2Offset = Math.abs(tz2Offset);
			}
			return (tz1Offset + tz2Offset) * -1;
		} else {
			if(tz2Offset > 0) {
				return Math.abs(tz1Offset) + tz2Offset;
			} else {
				return (Math.abs(tz2Offset) * -1) + Math.abs(tz1Offset);
			}
		}
	}
	
	/**
	 * Both offsets are taken at the input instant, so near a daylight-saving change the shift uses
	 * the offset in force at the input.
	 */
	public long shiftTime(long time, TimeZone tz1, TimeZone tz2) {
		return time + getOffsetDifference(time, tz1, tz2);
	}
	
	/**
	 * Compares day-of-week values of Date objects, which are read in the JVM default zone.
	 */
	public DayDifference getDayDifferenceToLocal(long timeUtc) {
		Date utc = new Date(timeUtc);
		Date local = new Date(utcToLocalMillis(timeUtc));
		// getDay runs from 0 for Sunday to 6 for Saturday; a Saturday local against a Sunday UTC
		// means the week wrapped, so local is a day behind. E.g. UTC Tuesday (2) and local
		// Wednesday (3) give MORE_THEN_ONE_DAY.
		if (utc.getDay() == local.getDay()) return DayDifference.NORMAL;
		else if (local.getDay() > utc.getDay()) {
			if (local.getDay() == 6 && utc.getDay() == 0) return DayDifference.LESS_THEN_ONE_DAY;
			return DayDifference.MORE_THEN_ONE_DAY;
		}
		if (local.getDay() == 0 && utc.getDay() == 6) return DayDifference.MORE_THEN_ONE_DAY;
		return DayDifference.LESS_THEN_ONE_DAY;
	}	
	
	/**
	 * Mirrors the method above, reading the input as local time and comparing it against its shift
	 * to UTC.
	 */
	public DayDifference getDayDifferenceToUtc(long timeUtc) {
		Date local = new Date(timeUtc);
		Date utc = new Date(localToUtcMillis(timeUtc));
		if (local.getDay() == utc.getDay()) return DayDifference.NORMAL;
		else if (utc.getDay() > local.getDay()) {
			if (utc.getDay() == 6 && local.getDay() == 0) return DayDifference.LESS_THEN_ONE_DAY;
			return DayDifference.MORE_THEN_ONE_DAY;
		}
		if (utc.getDay() == 0 && local.getDay() == 6) return DayDifference.MORE_THEN_ONE_DAY;
		return DayDifference.LESS_THEN_ONE_DAY;

	}

	public long getStartOfToday() {
        return startOfDay(System.currentTimeMillis());
    }

	/**
	 * Gives midnight of the given instant's day in the device zone.
	 */
	public long startOfDay(long today) {
		Calendar calendar = Calendar.getInstance(getDeviceTimeZone());
		calendar.setTimeInMillis(today);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public long endOfDay(long today) {
		Calendar calendar = Calendar.getInstance(getDeviceTimeZone());
		calendar.setTimeInMillis(today);
		// The day ends at 23:59:59.000, with milliseconds set to zero.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

    public long getStartOfMonth() {
        return monthStartOf(System.currentTimeMillis());
    }

	public long getEndOfMonth() {
		return monthEndOf(System.currentTimeMillis());
	}

	public long monthStartOf(long now) {
		Calendar calendar = Calendar.getInstance(getDeviceTimeZone());
		calendar.setTimeInMillis(now);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public long monthEndOf(long now) {
		Calendar calendar = Calendar.getInstance(getDeviceTimeZone());
		calendar.setTimeInMillis(now);
		// Going to the next month's first day and stepping back one day lands on the last day of
		// the current month whatever its length; e.g. 31 Jan becomes 28 Feb, then 1 Feb, then 31
		// Jan 23:59:59.
		calendar.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DATE, -1);
		return calendar.getTimeInMillis();
	}

	public long getFirstOfMonthEpochSeconds() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// set leaves the milliseconds of the current time in place, but they fall away in the
		// integer division by 1000.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 00, 00, 00);
		return calendar.getTimeInMillis() / 1000;
	}

	public String formatDateTime(long epochSeconds) {
		TimeZone timeZone = getDeviceTimeZone();
		// Guards against a null region zone by using the JVM default.
		if (timeZone == null) {
			timeZone = TimeZone.getDefault();
		}
		// The input is in seconds, while Date needs milliseconds.
		Date date = new Date(epochSeconds * 1000);
		return DateTimeFormatter.INSTANCE.formatDate(date, timeZone) + " @ " +
		DateTimeFormatter.INSTANCE.formatTime(date, timeZone);
	}

}
