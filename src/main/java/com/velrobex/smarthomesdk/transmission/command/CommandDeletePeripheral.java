/*
 * Requests deletion of a peripheral by integer id, with "EraseAllHistoryData" set to 1 when the
 * constructor's flag is true and 0 otherwise. The message has the same shape as the gateway
 * deletion body minus the region-removal field. Replies are parsed with Gson into the general
 * response type, and getParam returns only the boxed id.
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

public class CommandDeletePeripheral extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private int mPeripheralId = 0;
    private boolean mIsEraseHistory = false;

    public CommandDeletePeripheral(int peripheralId, boolean isEraseHistory,
                                   DKEndOfDeliverListener listener) {
        mListener = listener;
        mPeripheralId = peripheralId;
        mIsEraseHistory = isEraseHistory;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject message = new JSONObject();
        // For example, new CommandDeletePeripheral(12, true, listener) yields
        // {"ObjectID":12,"EraseAllHistoryData":1}.
        final int eraseHistory = mIsEraseHistory ? 1 : 0;
        try {
            message.put("ObjectID", mPeripheralId);
            message.put("EraseAllHistoryData", eraseHistory);
        } catch (JSONException e) {
            // The error is only logged, and the message is returned with whatever keys were
            // already written.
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
        return CommandID.COMMAND_ID_DELETE_PERIPHERAL.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mPeripheralId;
    }

}
