/*
 * Declares the event-media store: writes of media rows and of start and end markers, deletion by
 * peripheral, and a range query that reports to a listener instead of returning. It also provides
 * a per-day summary keyed by long in a LongSparseArray.
 */
package com.velrobex.smarthomesdk.control.persistence;

import android.util.LongSparseArray;

import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.interfaces.DKGetEventMediaEntityListener;

import java.util.TimeZone;

public interface IEventMediaDataSource {
    void insertEventMedia(final EventMedia eventMedia);

    void insertStartTime(final StartTime startTime);

    void insertEndTime(final EndTime endTime);

    void deleteRecords(final int id);

    void getEventMedia(final int peripheralId, final long from, final long to, DKGetEventMediaEntityListener getEventMediaEntityListener);

    LongSparseArray<DKSmartLinkAction> getEventMediaDailyBriefInfo(int peripheralId, long nRequestUnixTime, long nLocalTimeOffset, TimeZone targetTimeZone);
}
