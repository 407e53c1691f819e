/*
 * Builds and carries an event media request. The builder gathers a BLE object id and three time
 * values, build copies them into a new setting, and Gson serializes the fields under their
 * annotated keys. The setting has no setters, so the builder is how code sets its values.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class GetEventMediaSetting {
    @SerializedName("BLEObjectID")
    private int mBLEObjectID;
    @SerializedName("PlaylistsTime")
    private long mPlaylistsTime;
    @SerializedName("TimeEnd")
    private long mTimeEnd;
    @SerializedName("TimeStart")
    private long mTimeStart;


    public int getBLEObjectID() {
        return mBLEObjectID;
    }

    public long getPlaylistsTime() {
        return mPlaylistsTime;
    }

    public long getTimeEnd() {
        return mTimeEnd;
    }

    public long getTimeStart() {
        return mTimeStart;
    }


    @Override
    public String toString() {
        return "GetEventMediaSetting{" +
                "mBLEObjectID=" + mBLEObjectID +
                ", mPlaylistsTime=" + mPlaylistsTime +
                ", mTimeEnd=" + mTimeEnd +
                ", mTimeStart=" + mTimeStart +
                '}';
    }

    /**
     * Any value left unset stays 0, and build copies it as is; build performs no check on the
     * order of start and end times.
     */
    public static class Builder {
        private int mBLEObjectID;
        private long mPlaylistsTime;
        private long mTimeEnd;
        private long mTimeStart;


        public Builder withBLEObjectID(int BLEObjectID) {
            this.mBLEObjectID = BLEObjectID;
            return this;
        }

        public Builder withPlaylistsTime(long playlistsTime) {
            this.mPlaylistsTime = playlistsTime;
            return this;
        }

        public Builder withTimeEnd(long timeEnd) {
            this.mTimeEnd = timeEnd;
            return this;
        }

        public Builder withTimeStart(long timeStart) {
            this.mTimeStart = timeStart;
            return this;
        }

        public GetEventMediaSetting build() {
            // Each call makes a fresh setting, so one builder can produce several settings, and
            // later builder changes do not alter ones already built.
            GetEventMediaSetting getEventMediaSetting = new GetEventMediaSetting();
            getEventMediaSetting.mBLEObjectID = this.mBLEObjectID;
            getEventMediaSetting.mPlaylistsTime = this.mPlaylistsTime;
            getEventMediaSetting.mTimeEnd = this.mTimeEnd;
            getEventMediaSetting.mTimeStart = this.mTimeStart;
            return getEventMediaSetting;
        }
    }
}
