/*
 * Requests deletion of a gateway by integer id. The message carries "ObjectID", an
 * "EraseAllHistoryData" flag sent as 1 or 0 from the constructor's boolean, and
 * "RemoveRegionIfEmpty", which is always 1. Replies are parsed with Gson into the general response
 * type, and getParam returns only the id.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandDeleteGateway extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private int mGatewayID = 0;
    private boolean mIsEraseHistory = false;

    public CommandDeleteGateway(int gatewayId, boolean isEraseHistory,
                                DKEndOfDeliverListener listener) {

        mListener = listener;
        mGatewayID = gatewayId;
        mIsEraseHistory = isEraseHistory;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject message = new JSONObject();
        // The flag is sent as an int: true gives 1, false gives 0.
        final int eraseHistory = mIsEraseHistory ? 1 : 0;
        // Fixed at 1 for every request; no constructor argument changes it.
        final int removeRegionIfEmpty = 1;
        try {
            message.put("ObjectID", mGatewayID);
            message.put("EraseAllHistoryData", eraseHistory);
            message.put("RemoveRegionIfEmpty", removeRegionIfEmpty);
        } catch (JSONException e) {
            ErrorLogger.logError(e);
        }

        return message;
    }

    @Override
    BaseResponseInfo parseResponse(String retString) {
        return new Gson().fromJson(retString, GeneralResponseInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_DELETE_GATEWAY.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        // Only the boxed gateway id is returned; the erase flag is not part of it.
        return mGatewayID;
    }
}
