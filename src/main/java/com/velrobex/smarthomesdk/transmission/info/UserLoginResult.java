package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * Login result payload. The object ID is not a field here; it comes from BaseResult through
 * getObjectId().
 */
public class UserLoginResult extends BaseResult {
    @JsonKey("UserRole")
    private int mUserRole;
    @JsonKey("AccessCode")
    private String mAccessCode;
    /**
     * This key is camelCase while the others are capitalised, so keep the annotation value exactly
     * as written.
     */
    @JsonKey("sessionToken")
    private String sessionToken;
    @JsonKey("Email")
    private String email;
    @JsonKey("GatewayKey")
    private String gatewayKey;
    @JsonKey("Setting")
    private int mServerSetting;
    /**
     * Stays null when the key is absent. setSubUserList stores the given reference, so later
     * changes to that list show through.
     */
    @JsonKey("SubUsers")
    private List<SubUser> mSubUserList;
    @JsonKey("LatestVersion")
    private LatestVersion mLatestVersion;

    public String getEmail() {
        return email;
    }

    public String getGatewayKey() {
        return gatewayKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getAccessCode() {
        return mAccessCode;
    }

    public int getUserRole() {
        return mUserRole;
    }

    public int getServerSetting() {
        return mServerSetting;
    }

    public List<SubUser> getSubUserList() {
        return mSubUserList;
    }

    public void setSubUserList(List<SubUser> list) {
        mSubUserList = list;
    }

    public LatestVersion getLatestVersion() {
        return mLatestVersion;
    }

    /**
     * mLatestVersion is not included in this output.
     */
    @Override
    public String toString() {
        return "UserLoginResult{" +
               "mUserRole=" + mUserRole +
               "mObjectId=" + getObjectId() +
               ", mAccessCode='" + mAccessCode + '\'' +
               ", sessionToken='" + sessionToken + '\'' +
               ", email='" + email + '\'' +
               ", gatewayKey='" + gatewayKey + '\'' +
               ", mServerSetting='" + mServerSetting + '\'' +
               ", mSubUserList=" + mSubUserList +
               '}';
    }
}
