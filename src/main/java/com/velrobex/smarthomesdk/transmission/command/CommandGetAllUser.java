/*
 * Requests all users with no body or parameter. Unlike the neighbouring commands, parseResponse
 * catches any parse failure, logs the raw reply and returns null instead of throwing.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllUserInfo;
import com.velrobex.smarthomesdk.utils.DKLog;

import org.json.JSONObject;


/**
 * Command to get all users
 */
public class CommandGetAllUser extends CommandBase {

    private DKEndOfDeliverListener mListener = null;

    /**
     * constructor
     *
     * @param delivererListener target callback interface
     */
    public CommandGetAllUser(DKEndOfDeliverListener delivererListener) {
        mListener = delivererListener;
    }

    @Override
    JSONObject setupCommandMessage() {
        // The request has no fields, so null is returned rather than an empty object.
        return null;
    }

    @Override
    BaseResponseInfo parseResponse(String json) {
        // The catch covers every Exception from Gson, such as one raised for malformed JSON, so
        // callers of parseResponse must handle a null result.
        try {
            Gson converter = new Gson();
            return converter.fromJson(json, GetAllUserInfo.class);
        } catch (Exception e) {
            // log the raw response when it cannot be parsed
            DKLog.E(TAG, "ERROR RESPONSE " + json);
        }
        return null;
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_GET_ALL_USER.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        // The command has no setting to hand back.
        return null;
    }
}
