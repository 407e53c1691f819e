/*
 * Requests deletion of a stand-alone peripheral, sending only the setting's peripheral id under
 * "ObjectID". Unlike the other commands here, its reply is parsed with Gson directly into
 * BaseResponseInfo rather than a subclass, so only the fields that type declares are filled.
 * getParam returns the whole DeletePeripheralSetting.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.DeletePeripheralSetting;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandDeleteStandAlonePeripheral extends CommandBase {

    private DeletePeripheralSetting mSetting = null;
    private DKEndOfDeliverListener mListener = null;

    public CommandDeleteStandAlonePeripheral(DeletePeripheralSetting setting,
                                             DKEndOfDeliverListener listener) {
        mSetting = setting;
        mListener = listener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject message = new JSONObject();
        try {
            // Only the peripheral id is read from the setting; nothing else it holds is sent, and
            // mSetting must be non-null here.
            message.put("ObjectID", mSetting.getPeripheralId());
        } catch (JSONException e) {
            // The error is logged and the possibly empty message is still returned.
            ErrorLogger.logError(e);
        }

        return message;
    }

    @Override
    BaseResponseInfo parseResponse(String retString) {
        return new Gson().fromJson(retString, BaseResponseInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_DELETE_STANDALONE_PERIPHERAL.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mSetting;
    }


}
