/*
 * Storage operations behind DKEventMediaController: inserts media and boundary rows, range
 * queries, per-peripheral boundary lookups and cursors for daily summaries and known peripheral
 * ids.
 */
package com.velrobex.smarthomesdk.control.persistence;

import android.database.Cursor;

import java.util.List;

public interface EventMediaDao {
    void insertEventMedia(EventMedia entity);

    /**
     * timezone is the offset in seconds. The cursor has "type" and "d" (yyyy-MM-dd) columns.
     */
    Cursor getDailyBriefInfo(int peripheralId, long startTime, long endTime, long timezone);

    Cursor getDailyBriefInfo(int peripheralId, long startTime, long endTime);

    Cursor getPerpheralId();

    void deleteRecords(int peripheralId);

    List<EventMedia> getEventMedia(int peripheralId, long startTime, long endTime);

    /**
     * The controller treats a null result as "no marker stored" for this peripheral.
     */
    EventMedia getStartTime(int peripheralId);

    EventMedia getEndTime(int peripheralId);

    EventMedia getEventMediaWithType(int peripheralId, int type);
}
