/*
 * Requests every advanced job of the user. No body or parameter is sent, the reply is parsed into
 * GetAdvancedJobResponseInfo, and getListener returns the callback given to the constructor.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAdvancedJobResponseInfo;

import org.json.JSONObject;


/**
 * Command to get all advanced jobs of the user
 */
public class CommandGetAdvancedJobByUser extends CommandBase {

    private DKEndOfDeliverListener mListener = null;

    /**
     * constructor
     *
     * @param delivererListener target callback interface
     */
    public CommandGetAdvancedJobByUser(DKEndOfDeliverListener delivererListener) {
        mListener = delivererListener;
    }

    @Override
    JSONObject setupCommandMessage() {
        // The request carries no fields, so null is returned rather than an empty JSONObject.
        return null;
    }

    @Override
    BaseResponseInfo parseResponse(String json) {
        Gson converter = new Gson();
        // Exceptions that Gson raises on malformed JSON are not caught here and reach the caller.
        return converter.fromJson(json, GetAdvancedJobResponseInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_GET_ADVANCED_JOB_BY_USER.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        // There is no input setting, so there is nothing to hand back.
        return null;
    }
}
