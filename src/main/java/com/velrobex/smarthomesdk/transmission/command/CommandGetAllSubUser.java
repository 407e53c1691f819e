/*
 * Requests all sub users without a body or parameter. The reply is parsed into GetAllSubUserInfo,
 * and getListener returns the stored callback.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllSubUserInfo;

import org.json.JSONObject;


/**
 * Command to get all sub users
 */
public class CommandGetAllSubUser extends CommandBase {

    private DKEndOfDeliverListener mListener = null;

    /**
     * constructor
     *
     * @param delivererListener target callback interface
     */
    public CommandGetAllSubUser(DKEndOfDeliverListener delivererListener) {
        mListener = delivererListener;
    }

    @Override
    JSONObject setupCommandMessage() {
        // The request has no fields, so null is returned instead of an empty object.
        return null;
    }

    @Override
    BaseResponseInfo parseResponse(String json) {
        Gson converter = new Gson();
        // Parse errors from Gson are not caught in this method.
        return converter.fromJson(json, GetAllSubUserInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_GET_ALL_SUB_USER.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        // There is no input setting, so null is returned.
        return null;
    }
}
