/*
 * Decides whether a peripheral may be used at this moment, based on its share permissions. The
 * result is true when at least one entry carries a permission whose date range, weekdays and daily
 * time window all include the present. If the controller is not initialized, or there are no
 * entries, the answer is false.
 */
package com.velrobex.smarthomesdk.utils;

import com.velrobex.smarthomesdk.control.SharePermissionController;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKSharePermission;
import com.velrobex.smarthomesdk.info.DKSharePermissionInfo;

import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;

import unnamed.ErrorLogger;

/**
 * verify permission of specific peripheral
 */
public class DKVerifyPermissionUtils {
    private final static String TAG = DKVerifyPermissionUtils.class.getSimpleName();
    private static volatile DKVerifyPermissionUtils mInstance = null;

    public static DKVerifyPermissionUtils getInstance() {
        if (mInstance == null) {
            synchronized (DKVerifyPermissionUtils.class) {
                if (mInstance == null) {
                    mInstance = new DKVerifyPermissionUtils();
                }
            }
        }
        return mInstance;
    }

    private DKVerifyPermissionUtils() {

    }

    /**
     * ORs the result over every entry without stopping early; entries with a null permission are
     * skipped.
     */
    public boolean isVerifyPermissionSucceed(int peripheralId) {
        boolean isSucceed = false;

        try {
            List<DKSharePermissionInfo> shareList = SharePermissionController.getInstance()
                    .getSharerPermissionByPeripheral(peripheralId);

            if (shareList != null && shareList.size() > 0) {
                for (DKSharePermissionInfo info : shareList) {
                    if (info.getPermission() == null) {
                        continue;
                    }

                    isSucceed |= isPermissionPermitted(info.getPermission());
                }
            }
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }

        return isSucceed;
    }

    private boolean isPermissionPermitted(DKSharePermission permission) {

        if (permission == null) {
            return false;
        }

        // Start and end dates are compared as epoch seconds and both ends are inclusive, so a time
        // exactly equal to the end date still passes.
        long time = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
        if (time / 1000 < permission.getStartDate()) {            // date not arrived
            return false;
        }

        if (time / 1000 > permission.getEndDate()) {    // date passed
            return false;
        }

        // Weekday and time of day are read in the permission's own time zone; Java falls back to
        // GMT for an unknown zone id.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(permission.getTimeZoneId()));
        DKWeek currentDay = convertAndroidWeekToDKWeek(calendar.get(Calendar.DAY_OF_WEEK));
        if (!isInWorkingDay(currentDay, permission.getWorkDay())) {
            return false;
        }

        // Seconds since local midnight. For example, 13:45:10 gives 13*3600 + 45*60 + 10 = 49510.
        // Both bounds are inclusive.
        int second = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
        if (second < permission.getSpecifiedStartTimeOfDay() || second > permission.getSpecifiedEndTimeOfDay()) {
            return false;
        }

        return true;
    }

    private boolean isInWorkingDay(DKWeek currentDay, EnumSet<DKWeek> workingDay) {
        for (DKWeek week : workingDay) {
            if (week == currentDay) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps Calendar day constants to DKWeek; any other value gives None.
     */
    private DKWeek convertAndroidWeekToDKWeek(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return DKWeek.Sunday;
            case Calendar.MONDAY:
                return DKWeek.Monday;
            case Calendar.TUESDAY:
                return DKWeek.Tuesday;
            case Calendar.WEDNESDAY:
                return DKWeek.Wednesday;
            case Calendar.THURSDAY:
                return DKWeek.Thursday;
            case Calendar.FRIDAY:
                return DKWeek.Friday;
            case Calendar.SATURDAY:
                return DKWeek.Saturday;
            default:
                return DKWeek.None;
        }
    }
}
