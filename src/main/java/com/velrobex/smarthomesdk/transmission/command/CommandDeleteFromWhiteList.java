/*
 * Requests removal of one gateway, identified by its MAC address string under "GMACAddress", from
 * the white list. Each raw reply is written to the debug log before being parsed with Gson into
 * the general response type. getParam returns the address string given to the constructor.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.utils.DKLog;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandDeleteFromWhiteList extends CommandBase {

    private String mGatewayMacAddress;
    private DKEndOfDeliverListener mListener = null;

    public CommandDeleteFromWhiteList(String gMac, DKEndOfDeliverListener listener) {
        mListener = listener;
        mGatewayMacAddress = gMac;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject message = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so a null address produces an
            // empty message.
            message.put("GMACAddress", mGatewayMacAddress);
        } catch (JSONException e) {
            ErrorLogger.logError(e);
        }
        return message;
    }

    @Override
    BaseResponseInfo parseResponse(String retString) {
        // The raw reply is logged before parsing, so its text is recorded even if Gson then fails
        // on it.
        DKLog.D(TAG, "[parseResponse] response = " + retString);
        return new Gson().fromJson(retString, GeneralResponseInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_DELETE_FROM_WHITE_LIST.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mGatewayMacAddress;
    }
}
