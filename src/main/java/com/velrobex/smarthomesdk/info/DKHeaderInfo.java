package com.velrobex.smarthomesdk.info;

/**
 * The per-user values of the cloud request header: application id, API key and session token.
 */
public class DKHeaderInfo {
    private String mApplicationId;
    private String mApiKey;
    private String mSessionToken;

    public DKHeaderInfo(String applicationId, String apiKey, String sessionToken) {
        mApplicationId = applicationId;
        mApiKey = apiKey;
        mSessionToken = sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        mSessionToken = sessionToken;
    }

    @Override
    public String toString() {
        return "DKHeaderInfo{mApplicationId='" + mApplicationId + "', mApiKey='" + mApiKey
                + "', mSessionToken='" + mSessionToken + "'}";
    }
}
