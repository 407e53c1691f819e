/*
 * Holds the latest-version record that Gson reads: a version string plus integer codes for
 * platform and update suggestion.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class LatestVersion {
    /**
     * The UpdateSuggestion key is read into the update level; this class gives its numeric values
     * no meaning.
     */
    @SerializedName("UpdateSuggestion")
    private int mUpdateLevel;
    @SerializedName("Version")
    private String mAppVersion;
    @SerializedName("Platform")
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
