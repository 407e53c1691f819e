/*
 * Asks for the information of all groups with no body or parameter. The reply is parsed into
 * GetAllGroupInfo, and getListener returns the stored callback.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllGroupInfo;

import org.json.JSONObject;


/**
 * Command to get information of all groups
 */
public class CommandGetAllGroup extends CommandBase {

    private DKEndOfDeliverListener mListener = null;

    /**
     * constructor
     *
     * @param delivererListener target callback interface
     */
    public CommandGetAllGroup(DKEndOfDeliverListener delivererListener) {
        mListener = delivererListener;
    }

    @Override
    JSONObject setupCommandMessage() {
        // The request has no fields, so null is returned in place of a body.
        return null;
    }

    @Override
    BaseResponseInfo parseResponse(String json) {
        Gson converter = new Gson();
        // Malformed replies make Gson throw, and nothing here catches that.
        return converter.fromJson(json, GetAllGroupInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_GET_ALL_GROUP.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        // The command has no setting, so null is returned.
        return null;
    }
}
