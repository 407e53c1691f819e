/*
 * Asks for the information of all regions with no body or parameter. The reply is parsed into
 * GetAllRegionInfo, and getListener returns the callback given at construction.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllRegionInfo;

import org.json.JSONObject;


/**
 * Command to get information of all regions
 */
public class CommandGetAllRegion extends CommandBase {

    private DKEndOfDeliverListener mListener = null;

    /**
     * constructor
     *
     * @param delivererListener target callback interface
     */
    public CommandGetAllRegion(DKEndOfDeliverListener delivererListener) {
        mListener = delivererListener;
    }

    @Override
    JSONObject setupCommandMessage() {
        // There are no fields to send, so null stands in for the body.
        return null;
    }

    @Override
    BaseResponseInfo parseResponse(String json) {
        Gson converter = new Gson();
        // Any Gson parse exception for a malformed reply goes straight to the caller.
        return converter.fromJson(json, GetAllRegionInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_GET_ALL_REGION.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        // The command takes no setting, so there is nothing to return.
        return null;
    }
}
