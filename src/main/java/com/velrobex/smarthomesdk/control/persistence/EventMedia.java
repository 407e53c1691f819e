/*
 * Holds one cached row: peripheral id, time, media type, key and name. Media entries and the
 * StartTime and EndTime boundary markers both use this shape, so one DAO insert stores either kind
 * and one query reads both back. The controller compares mTime with currentTimeMillis / 1000, so
 * it holds seconds.
 */
package com.velrobex.smarthomesdk.control.persistence;

public class EventMedia {

    private int mPeripheralId;

    private long mTime;

    private MediaType mMediaType;

    /**
     * For EndTime this is END_TIME followed by the peripheral id, the primary key that keeps one
     * end marker per peripheral.
     */
    private String mKey;

    private String mName;

    public EventMedia(int mPeripheralId, long mTime, MediaType mMediaType, String mKey, String mName) {
        this.mPeripheralId = mPeripheralId;
        this.mTime = mTime;
        this.mMediaType = mMediaType;
        this.mKey = mKey;
        this.mName = mName;
    }

    public int getPeripheralId() {
        return mPeripheralId;
    }

    public void setPeripheralId(int mPeripheralId) {
        this.mPeripheralId = mPeripheralId;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long mTime) {
        this.mTime = mTime;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }

    public void setMediaType(MediaType mMediaType) {
        this.mMediaType = mMediaType;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    @Override
    public String toString() {
        return "EventMedia{" +
                "mPeripheralId=" + mPeripheralId +
                ", mTime=" + mTime +
                ", mMediaType=" + mMediaType +
                ", mKey='" + mKey + '\'' +
                ", mName='" + mName + '\'' +
                '}';
    }
}
