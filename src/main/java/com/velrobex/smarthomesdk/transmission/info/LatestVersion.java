package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * UpdateSuggestion is read into mUpdateLevel and Platform into an int; the version itself stays a
 * String.
 */
public class LatestVersion {
    @JsonKey(value = "UpdateSuggestion")
    private int mUpdateLevel;
    @JsonKey(value = "Version")
    private String mAppVersion;
    @JsonKey(value = "Platform")
    private int mPlatform;

    public int getPlatform() {
        return mPlatform;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public int getUpdateLevel() {
        return mUpdateLevel;
    }

    @Override
    public String toString() {
        return "LatestVersion{" +
                "mUpdateLevel=" + mUpdateLevel +
                ", mAppVersion='" + mAppVersion + '\'' +
                ", mPlatform=" + mPlatform +
                '}';
    }
}
