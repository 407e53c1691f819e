/*
 * Mutable settings for one circular geofence: request id, centre latitude and longitude, radius,
 * transition type and expiration duration. toGeofence turns these into a Google Play services
 * Geofence, and the setters store values without checking them.
 */
package com.velrobex.smarthomesdk.info;

import com.google.android.gms.location.Geofence;

public class DKGeoFenceInfo {
    private String mRequestId;
    private double mLatitude;
    private double mLongitude;
    /**
     * Passed to setCircularRegion, which reads it in meters.
     */
    private float mRadius;
    /**
     * Passed to setTransitionTypes, which reads it as a bit mask of Geofence transition flags such
     * as GEOFENCE_TRANSITION_ENTER.
     */
    private int mTransitionType;
    /**
     * Passed to setExpirationDuration, which reads milliseconds; Geofence.NEVER_EXPIRE means no
     * expiry.
     */
    private long mExpirationDuration;

    public DKGeoFenceInfo() {
    }

    public long getExpirationDuration() {
        return mExpirationDuration;
    }

    public void setExpirationDuration(long pExpirationDuration) {
        mExpirationDuration = pExpirationDuration;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double pLatitude) {
        mLatitude = pLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double pLongitude) {
        mLongitude = pLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public void setRadius(float pRadius) {
        mRadius = pRadius;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String pRequestId) {
        mRequestId = pRequestId;
    }

    public int getTransitionType() {
        return mTransitionType;
    }

    public void setTransitionType(int pTransitionType) {
        mTransitionType = pTransitionType;
    }

    @Override
    public String toString() {
        return "DKGeoFenceInfo{" +
                "mRequestId='" + mRequestId + '\'' +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mRadius=" + mRadius +
                ", mTransitionType=" + mTransitionType +
                ", mExpirationDuration=" + mExpirationDuration +
                '}';
    }

    /**
     * Builds a new Geofence from the current fields on each call, so later setter changes do not
     * affect Geofences that were already built.
     */
    public Geofence toGeofence() {
        return new Geofence.Builder()
                .setRequestId(mRequestId)
                .setTransitionTypes(mTransitionType)
                .setCircularRegion
                        (
                                mLatitude,
                                mLongitude,
                                mRadius
                        )
                .setExpirationDuration(mExpirationDuration)
                .build();
    }


}
