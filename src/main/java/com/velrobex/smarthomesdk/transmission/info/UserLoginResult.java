/*
 * Carries the result of a login as Gson reads it. It holds a user role, access code, session
 * token, email, gateway key, a Setting integer, a list of SubUser entries and a LatestVersion
 * object, in addition to what BaseResult supplies, such as the object ID used in toString. Each
 * value has a getter; only the sub-user list has a setter, so that list can be replaced after
 * parsing.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class UserLoginResult extends BaseResult {
    @SerializedName("UserRole")
    private int mUserRole;
    @SerializedName("AccessCode")
    private String mAccessCode;
    /**
     * Unlike most fields here, sessionToken, email and gatewayKey have no m prefix; their JSON
     * keys are sessionToken, Email and GatewayKey.
     */
    @SerializedName("sessionToken")
    private String sessionToken;
    @SerializedName("Email")
    private String email;
    @SerializedName("GatewayKey")
    private String gatewayKey;
    /**
     * The JSON key is Setting, while the field and its getter call it the server setting.
     */
    @SerializedName("Setting")
    private int mServerSetting;
    @SerializedName("SubUsers")
    private List<SubUser> mSubUserList;
    @SerializedName("LatestVersion")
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
     * Leaves out mLatestVersion and takes the object ID from BaseResult through getObjectId().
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
