/*
 * Builds the user-registration request: email and password hash nested under "ServerLogin", with
 * first and last name at the top level. It supplies its own HTTP headers, carrying the application
 * id and API key read from ServerConfigFactory plus JSON content-type and Accept values. Replies
 * are parsed with Gson into CreateUserInfo, and getParam returns the DKUserInfo object given at
 * construction.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.CreateUserInfo;
import com.velrobex.smarthomesdk.transmission.serverconfig.ServerConfigFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandCreateUser extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private DKUserInfo mUserInfo = null;

    public CommandCreateUser(DKUserInfo userInfo, DKEndOfDeliverListener listener) {
        mUserInfo = userInfo;
        mListener = listener;
    }

    /**
     * Builds a new map on every call without calling the superclass version, reading both
     * credential values from ServerConfigFactory at that moment, so they follow its current
     * configuration.
     */
    @Override
    protected HashMap<String, String> setupHttpHeader() {
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("X-DK-Application-Id", ServerConfigFactory.getServerApplicationId());
        headerMap.put("X-DK-API-Key", ServerConfigFactory.getServerApiKey());
        headerMap.put("content-type", "application/json");
        headerMap.put("Accept", "application/json");
        return headerMap;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject message = new JSONObject();
        JSONObject serverLoginObj = new JSONObject();
        try {
            serverLoginObj.put("Email", mUserInfo.getEmail());
            // The "Password" field is filled from getHashCode(), not from a separate password
            // getter.
            serverLoginObj.put("Password", mUserInfo.getHashCode());
            message.put("ServerLogin", serverLoginObj);
            message.put("FirstName", mUserInfo.getFirstName());
            message.put("LastName", mUserInfo.getLastName());
        } catch (JSONException e) {
            // The error is logged and the message is returned with whatever fields were set before
            // the failure.
            ErrorLogger.logError(e);
        }
        return message;
    }

    @Override
    BaseResponseInfo parseResponse(String retString) {
        return new Gson().fromJson(retString, CreateUserInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_CREATE_USER.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mUserInfo;
    }
}
