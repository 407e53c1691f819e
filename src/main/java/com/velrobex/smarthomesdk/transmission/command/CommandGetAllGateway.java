/*
 * Asks for the information of all gateways without sending a body or parameter. The reply is
 * parsed into GetAllGatewayInfo, and getListener returns the callback passed to the constructor.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllGatewayInfo;

import org.json.JSONObject;


/**
 * Command to get the information of all gateways
 */
public class CommandGetAllGateway extends CommandBase {

    private DKEndOfDeliverListener mListener = null;

    /**
     * constructor
     * @param delivererListener target callback interface
     */
    public CommandGetAllGateway(DKEndOfDeliverListener delivererListener) {
        mListener = delivererListener;
    }

    @Override
    JSONObject setupCommandMessage() {
        // Returns null rather than an empty object, because the request has no fields.
        return null;
    }

    @Override
    BaseResponseInfo parseResponse(String json) {
        Gson converter = new Gson();
        // A new Gson is created on each call, and parse errors are not caught here.
        return converter.fromJson(json, GetAllGatewayInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_GET_ALL_GATEWAY.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        // Returns null because the command takes no input setting.
        return null;
    }
}
