/*
 * Enum singleton that serves camera event media for a peripheral from a local store and fetches
 * only what the store lacks. StartTime and EndTime marker rows record the time range already held,
 * in seconds. The four-argument getEventMedia saves the range and listener in fields, and the
 * one-argument form reads those fields. The one-argument form trims the range against the markers
 * and either asks IPCam for a fetch of at most three weeks or reads the store and calls the
 * listener. Because the query fields are shared, a new query overwrites any earlier one. init must
 * set the DAO before the query methods run.
 */
package com.velrobex.smarthomesdk.control.persistence;

import android.database.Cursor;
import android.util.LongSparseArray;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.device.IPCam;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.exceptions.BoundaryTimeNotExistException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.interfaces.DKGetEventMediaEntityListener;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import unnamed.ErrorLogger;

public enum DKEventMediaController implements IEventMediaDataSource {
    INSTANCE;

    private final String TAG = getClass().getSimpleName();
    // 3 weeks in seconds, the largest range queried at once
    public final static int SEC_3_WEEKS = 3 * 7 * 24 * 60 * 60;
    /**
     * Null until init; the insert and delete methods check for null, but the query paths call it
     * directly.
     */
    private EventMediaDao mDao;
    /**
     * The listener and the two query bounds are shared by both getEventMedia overloads, so only
     * one query is tracked at a time.
     */
    private DKGetEventMediaEntityListener mListener;
    private long mQueryStartTime;
    private long mQueryEndTime;

    /**
     * Only the first call sets the DAO and purges rows for peripherals the device manager no
     * longer knows; later calls do nothing.
     */
    public void init() {
        if (mDao == null) {
            mDao = EventMediaDatabase.getInstance().dao();
            revalidatePeripheralExistence();
        }
    }

    /**
     * Replaces the DAO unconditionally and skips the purge that the no-argument init runs.
     */
    public void init(EventMediaDao dao) {
        mDao = dao;
    }

    @Override
    public void getEventMedia(final int peripheralId, long startTime, long endTime, DKGetEventMediaEntityListener listener) {
        long currentTime = System.currentTimeMillis() / 1000;
        // The end is clamped to now in seconds, e.g. now 1000 and end 2000 gives 1000; the start
        // is not clamped.
        endTime = endTime < currentTime ? endTime : currentTime;
        DKLog.W(TAG, "[getEventMedia] First Call " + peripheralId + " " + startTime + " " + endTime);
        mQueryEndTime = endTime;
        mQueryStartTime = startTime;
        mListener = listener;
        getEventMedia(peripheralId);
    }

    /**
     * Reads mQueryStartTime and mQueryEndTime, so the four-argument overload must have run first.
     */
    public void getEventMedia(final int peripheralId) {
        // Example with stored range 100..200: a query 50..150 becomes 50..100 (only the uncached
        // head), and a query 150..300 becomes 200..300 (only the uncached tail).
        long validateStartTime = validateStartTime(peripheralId, mQueryStartTime, mQueryEndTime);
        long validateEndTime = validateEndTime(peripheralId, mQueryStartTime, mQueryEndTime);
        DKLog.W(TAG, "[getEventMedia] Recursive Call " + peripheralId + " " + validateStartTime + " " + validateEndTime);
        // isQueryNeeded also writes missing boundary markers, so it must run before the store is
        // relied on for this peripheral.
        if (isQueryNeeded(peripheralId, validateStartTime, validateEndTime, mQueryStartTime, mQueryEndTime)) {
            long actualStartTime = check3WeekLimitationForStartTime(peripheralId, validateStartTime, validateEndTime);
            // The end limit is worked out from the already limited start, so the two results form
            // one window of the fetch.
            long actualEndTime = check3WeekLimitationForEndTime(peripheralId, actualStartTime, validateEndTime);
            DKLog.W(TAG, "[getEventMedia] Recursive Call actual query " + peripheralId + " " + actualStartTime + " " + actualEndTime);
            try {
                // A successful fetch does not call the listener on this path; only the exception
                // below or the cached-data branch does.
                IPCam.getInstance().getEventMedia(peripheralId, actualStartTime, actualEndTime);
            } catch (NotInitializedException | InvalidParameterException e) {
                DKLog.E(TAG, "[getEventMedia] Recursive Call FAILED");
                if (mListener != null) {
                    // Code 0 marks an SDK exception, while getEventMediaFailed reports code 1.
                    mListener.onFailed(0, "sdk failed");
                }
            }
        } else {
            if (mListener != null) {
                DKLog.W(TAG, "[getEventMedia] Recursive Call SUCCESS " + mQueryStartTime + " " + validateEndTime);
                // Returns rows for the whole requested range, not only the trimmed one.
                List<EventMedia> eventMedia = mDao.getEventMedia(peripheralId, mQueryStartTime, mQueryEndTime);
                mListener.onSuccess(eventMedia);
            } else {
                DKLog.E(TAG, "[getEventMedia] Recursive Call Listener NULL");
            }
        }
    }

    /**
     * Reports failure with code 1 to the saved listener and does nothing when no listener is set.
     */
    public void getEventMediaFailed() {
        if (mListener != null) {
            mListener.onFailed(1, "Listener NULL");
        }
    }

    @Override
    public LongSparseArray<DKSmartLinkAction> getEventMediaDailyBriefInfo(int peripheralId, long startTime, long endTime, TimeZone timeZone) {
        LongSparseArray<DKSmartLinkAction> result = new LongSparseArray<>();
        // The offset in force at the range's start, daylight saving included, is in ms and the
        // query takes seconds, e.g. UTC+8: 28800000 / 1000 = 28800.
        Cursor cursor = mDao.getDailyBriefInfo(peripheralId, startTime, endTime, timeZone.getOffset(startTime * 1000) / 1000);

        // No rows gives an empty array; the cursor is still closed.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return result;
        }

        try {
            while (cursor.moveToNext()) {
                int mediaType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                String date = cursor.getString(cursor.getColumnIndexOrThrow("d"));
                // Parsed in timeZone, so each key is that zone's local midnight, matching the
                // offset given to the query.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                format.setTimeZone(timeZone);
                Date datetime = format.parse(date);

                // a day that already has an entry holds both kinds of media
                if (result.get(datetime.getTime()) != null) {
                    result.put(datetime.getTime(), DKSmartLinkAction.IP_CAM_BOTH_EVENT);
                } else {
                    // The first row for a day sets JPEG or VIDEO by its type. Other media types
                    // add no entry, so a later row for that day is then treated as the first.
                    switch (MediaType.valueOf(mediaType)) {
                        case ScreenShot:
                            result.put(datetime.getTime(), DKSmartLinkAction.IP_CAM_JPEG_EVENT);
                            break;
                        case Video:
                            result.put(datetime.getTime(), DKSmartLinkAction.IP_CAM_VIDEO_EVENT);
                            break;
                    }
                }
            }
        } catch (ParseException e) {
            ErrorLogger.report(e);
        } finally {
            cursor.close();
        }

        return result;
    }

    // Limits the start of a query so that at most 3 weeks are fetched at once:
    // 1) total time range is > 3 weeks
    // 1.1) query ends at the stored start time: start 3 weeks before the stored start time
    // 1.2) query starts at the stored end time: keep the query start time
    // 1.3) query covers the stored range and starts more than 3 weeks before it:
    //      start 3 weeks before the stored start time
    // 1.4) otherwise keep the query start time
    // 2) total time range is <= 3 weeks: keep the query start time
    long check3WeekLimitationForStartTime(int peripheralId, long queryStartTime, long queryEndTime) {
        long originalStartTime = getStartTime(peripheralId);
        long originalEndTime = getEndTime(peripheralId);

        // received queryEndTime - queryStartTime > 3 weeks
        if (queryEndTime - queryStartTime > SEC_3_WEEKS) {
            // query ends at the stored start time
            if (queryEndTime == originalStartTime) {
                // Example: stored start 2,000,000 and query 0..2,000,000 (span above 1,814,400),
                // so the start becomes 2,000,000 − 1,814,400 = 185,600.
                return originalStartTime - SEC_3_WEEKS;
            } else if (queryStartTime == originalEndTime) {
                return queryStartTime;
            } else if (queryStartTime < originalStartTime && queryEndTime > originalEndTime) {
                if (originalStartTime - queryStartTime > SEC_3_WEEKS) {
                    return originalStartTime - SEC_3_WEEKS;
                }
            } else {
                return queryStartTime;
            }
        }
        return queryStartTime;
    }

    /**
     * Unlike getEndTime, throws when no marker exists, so isQueryNeeded can tell a missing marker
     * from a present one.
     */
    private long getEndTimeWithNullCheck(int peripheralId) throws BoundaryTimeNotExistException {
        EventMedia eventMedia = mDao.getEndTime(peripheralId);
        if (eventMedia == null) {
            throw new BoundaryTimeNotExistException();
        }
        return eventMedia.getTime();
    }

    private long getStartTimeWithNullCheck(int peripheralId) throws BoundaryTimeNotExistException {
        EventMedia eventMedia = mDao.getStartTime(peripheralId);
        if (eventMedia == null) {
            throw new BoundaryTimeNotExistException();
        }
        return eventMedia.getTime();
    }

    /**
     * Falls back to the current time in seconds when no marker is stored, so an empty store acts
     * like a zero-length range at now.
     */
    private long getEndTime(int peripheralId) {
        EventMedia eventMedia = mDao.getEndTime(peripheralId);
        if (eventMedia == null) {
            return System.currentTimeMillis() / 1000;
        }
        return eventMedia.getTime();
    }

    private long getStartTime(int peripheralId) {
        EventMedia eventMedia = mDao.getStartTime(peripheralId);
        if (eventMedia == null) {
            return System.currentTimeMillis() / 1000;
        }
        return eventMedia.getTime();
    }

    /**
     * Mirrors the start-time rule. A query ending at the stored start keeps its end. A query
     * starting at the stored end runs three weeks past it, e.g. 2,100,000 + 1,814,400 = 3,914,400.
     * A query covering the stored range stops at the stored start, so the older gap is fetched
     * first.
     */
    long check3WeekLimitationForEndTime(int peripheralId, long queryStartTime, long queryEndTime) {
        long originalStartTime = getStartTime(peripheralId);
        long originalEndTime = getEndTime(peripheralId);

        if (queryEndTime - queryStartTime > SEC_3_WEEKS) {
            if (queryEndTime == originalStartTime) {
                return queryEndTime;
            } else if (queryStartTime == originalEndTime) {
                return originalEndTime + SEC_3_WEEKS;
            } else if (queryStartTime < originalStartTime && queryEndTime > originalEndTime) {
                return originalStartTime;
            }
        }
        return queryEndTime;
    }

    /**
     * Returns true whenever a marker had to be created, after inserting it at the current time.
     * Otherwise it returns true when trimming changed the range. Otherwise it returns true only if
     * the range reaches past both stored markers.
     */
    private boolean isQueryNeeded(int peripheralId, long validateStartTime, long validateEndTime, long originalStartTime, long originalEndTime) {
        boolean isQueryNeeded = true;
        long currentTime = System.currentTimeMillis() / 1000;
        long startTime = currentTime;

        boolean boundaryTimeInserted = false;

        try {
            startTime = getStartTimeWithNullCheck(peripheralId);
        } catch (BoundaryTimeNotExistException e) {
            // no start time, insert it!
            StartTime eventMedia = new StartTime(peripheralId, startTime);
            // insertStartTime writes only when no marker exists or the new time is earlier.
            DKEventMediaController.INSTANCE.insertStartTime(eventMedia);
            DKLog.W(TAG, "isQueryNeeded Add StartTime " + eventMedia.toString());
            boundaryTimeInserted = true;
        }

        long endTime = System.currentTimeMillis() / 1000;
        try {
            endTime = getEndTimeWithNullCheck(peripheralId);
        } catch (BoundaryTimeNotExistException e) {
            // no end time, insert it!
            EndTime eventMedia = new EndTime(peripheralId, endTime);
            DKEventMediaController.INSTANCE.insertEndTime(eventMedia);
            DKLog.W(TAG, "isQueryNeeded Add EndTime" + eventMedia.toString());
            boundaryTimeInserted = true;
        }

        // an unchanged range only needs a query when it reaches beyond both stored boundaries
        if (!boundaryTimeInserted && validateStartTime == originalStartTime && validateEndTime == originalEndTime) {
            // Example: stored 100..200 and query 120..180 trims to itself, so 120 < 100 fails and
            // the stored rows are read with no fetch.
            isQueryNeeded = originalStartTime < startTime && originalEndTime > endTime;
        }

        return isQueryNeeded;
    }

    /**
     * Keeps the query start when the query lies inside the stored range or ends inside it. It
     * moves the start to the stored end when the query starts at or after that range and runs past
     * its end. Any other case keeps the original start.
     */
    long validateStartTime(int peripheralId, long originalStartTime, long originalEndTime) {
        long startTime = getStartTime(peripheralId);
        long endTime = getEndTime(peripheralId);

        if ((originalStartTime < startTime && originalEndTime >= startTime && originalEndTime <= endTime) ||
                (originalStartTime >= startTime && originalEndTime <= endTime)) {
            return originalStartTime;
        }

        if (originalStartTime >= startTime && originalStartTime <= endTime && originalEndTime > endTime) {
            return endTime;
        }

        if (originalStartTime >= startTime && originalStartTime >= endTime && originalEndTime > endTime) {
            return endTime;
        }

        return originalStartTime;
    }

    /**
     * Example of the final fallback: stored 100..200 and query 10..50 returns 100, widening the
     * fetch to meet the cached range.
     */
    long validateEndTime(int peripheralId, long originalStartTime, long originalEndTime) {
        long startTime = getStartTime(peripheralId);
        long endTime = getEndTime(peripheralId);

        // query overlaps the stored start time: only fetch up to it
        if (originalStartTime < startTime && originalEndTime >= startTime && originalEndTime <= endTime) {
            return startTime;
        }

        if (originalStartTime >= startTime && originalEndTime <= endTime) {
            return originalEndTime;
        }

        if (originalStartTime >= startTime && originalStartTime <= endTime && originalEndTime > endTime) {
            return originalEndTime;
        }

        if (originalStartTime < startTime && originalEndTime > endTime) {
            return originalEndTime;
        }

        if (originalStartTime >= startTime || originalEndTime > startTime) {
            return originalEndTime;
        }

        return startTime;
    }

    @Override
    public void insertEventMedia(EventMedia entity) {
        // Dropped silently when init has not run.
        if (mDao != null) {
            mDao.insertEventMedia(entity);
        }
    }

    /**
     * Only moves the stored start earlier; an equal or later time is ignored, so the marker never
     * shrinks the cached range.
     */
    @Override
    public void insertStartTime(StartTime entity) {
        if (mDao == null || entity == null) {
            return;
        }

        try {
            long startTime = getStartTimeWithNullCheck(entity.getPeripheralId());
            if (entity.getTime() < startTime) {
                mDao.insertEventMedia(entity);
            }
        } catch (BoundaryTimeNotExistException e) {
            // not found
            mDao.insertEventMedia(entity);
        }
    }

    /**
     * Only moves the stored end later, mirroring insertStartTime.
     */
    @Override
    public void insertEndTime(EndTime entity) {
        if (mDao == null || entity == null) {
            return;
        }

        try {
            long endTime = getEndTimeWithNullCheck(entity.getPeripheralId());
            if (entity.getTime() > endTime) {
                mDao.insertEventMedia(entity);
            }
        } catch (BoundaryTimeNotExistException e) {
            // not found
            mDao.insertEventMedia(entity);
        }
    }

    @Override
    public void deleteRecords(int peripheralId) {
        if (mDao != null) {
            mDao.deleteRecords(peripheralId);
        }
    }

    /**
     * Drops cached rows for every peripheral id in the store that DKDeviceManager no longer
     * returns; the cursor is closed on every path.
     */
    private void revalidatePeripheralExistence() {
        if (mDao == null) {
            return;
        }

        // The cursor is read through its "id" column.
        Cursor cursor = mDao.getPerpheralId();

        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        try {
            while (cursor.moveToNext()) {
                int peripheralId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));

                if (DKDeviceManager.getInstance().getPeripheralById(peripheralId) == null) {
                    mDao.deleteRecords(peripheralId);
                }
            }
        } finally {
            cursor.close();
        }
    }
}
