/*
 * Requests the current user's information with no body or parameter, and parses the reply into
 * GetCurrentUserInfo.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetCurrentUserInfo;

import org.json.JSONObject;


/**
 * Command to get current user information
 */
public class CommandGetCurrentUser extends CommandBase {

    private DKEndOfDeliverListener mListener = null;

    /**
     * Only the callback is kept, because there is no input to store.
     */
    public CommandGetCurrentUser(DKEndOfDeliverListener delivererListener) {
        mListener = delivererListener;
    }

    @Override
    JSONObject setupCommandMessage() {
        // No fields are sent, so null stands in for the body.
        return null;
    }

    @Override
    BaseResponseInfo parseResponse(String json) {
        Gson converter = new Gson();
        // Parse errors from Gson are not caught here.
        return converter.fromJson(json, GetCurrentUserInfo.class);

    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_GET_CURRENT_USER.getName();

    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        // Returns null because the command takes no setting.
        return null;
    }

}
