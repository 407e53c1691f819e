/*
 * Builds the login request. Email and hash code go under ServerLogin, and the Android platform
 * value and app version go under AppVersion. For example:
 * {"ServerLogin":{"Email":e,"HashCode":h},"AppVersion":{"Platform":p,"Version":v}}. This command
 * also supplies its own HTTP headers, and the reply is parsed into UserLoginInfo.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DeviceType;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.UserLoginInfo;
import com.velrobex.smarthomesdk.transmission.serverconfig.ServerConfigFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandUserLogin extends CommandBase {
    private DKUserInfo mUserInfo = null;
    private String mAppVersion = null;
    private DKEndOfDeliverListener mListener = null;

    private static final String SERVER_LOGIN_KEY = "ServerLogin";
    private static final String EMAIL_KEY = "Email";
    private static final String HASH_CODE_KEY = "HashCode";
    private static final String APP_VERSION = "AppVersion";
    private static final String DEVICE_PLATFORM = "Platform";
    private static final String VERSION_CODE = "Version";

    public CommandUserLogin(DKUserInfo mUserInfo, String appVersion, DKEndOfDeliverListener mListener) {
        super();
        this.mUserInfo = mUserInfo;
        this.mListener = mListener;
        this.mAppVersion = appVersion;
    }

    /**
     * Overrides the header set with the application id and API key from ServerConfigFactory, read
     * fresh on every call, plus JSON content-type and Accept headers.
     */
    @Override
    protected HashMap<String, String> setupHttpHeader() {
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("X-DK-Application-Id", ServerConfigFactory.getServerApplicationId());
        headerMap.put("X-DK-API-Key", ServerConfigFactory.getServerApiKey());
        headerMap.put("content-type", "application/json");
        headerMap.put("Accept", "application/json");

        return headerMap;
    }

    @Override
    JSONObject setupCommandMessage() {
        final JSONObject parent = new JSONObject();
        final JSONObject childEmailPassword = new JSONObject();
        final JSONObject childApp = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a null email or hash code
            // leaves that field out of ServerLogin.
            childEmailPassword.put(EMAIL_KEY, mUserInfo.getEmail());
            childEmailPassword.put(HASH_CODE_KEY, mUserInfo.getHashCode());
            parent.put(SERVER_LOGIN_KEY, childEmailPassword);

            childApp.put(DEVICE_PLATFORM, DeviceType.DEVICE_ANDROID.getValue());
            // A null mAppVersion likewise drops Version, leaving AppVersion with only Platform.
            childApp.put(VERSION_CODE, mAppVersion);
            parent.put(APP_VERSION, childApp);

        } catch (JSONException e) {
            ErrorLogger.log(e);
            // Returns null on a JSON error rather than a partially built body.
            return null;
        }


        return parent;
    }

    @Override
    BaseResponseInfo parseResponse(String jsonString) {
        BaseResponseInfo userInfo = null;

        userInfo = new Gson().fromJson(jsonString, UserLoginInfo.class);

        return userInfo;
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_USER_LOGIN.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        // Hands back the same DKUserInfo that was passed in.
        return mUserInfo;
    }
}
