/*
 * Renames one peripheral. The object id and new name given at construction form the body
 * {"ObjectID": id, "DeviceName": name}. Gson maps the reply onto GeneralResponseInfo. getParam
 * returns the id boxed as an Integer, not the name.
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

public class CommandUpdatePeripheralName extends CommandBase {
    private DKEndOfDeliverListener mListener = null;
    private String mPeripheralName = null;
    private int mPeripheralId = 0;

    /**
     * Instantiates a new command update peripheral name.
     *
     * @param id       the Peripheral's object id
     * @param name     the new Peripheral's name
     * @param listener the listener
     */
    public CommandUpdatePeripheralName(int id, String name, DKEndOfDeliverListener listener) {
        mListener = listener;
        mPeripheralName = name;
        mPeripheralId = id;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject json = new JSONObject();

        try {
            // The id is sent as given with no range check. If a put fails, the error is only
            // logged and the partial object is returned.
            json.put("ObjectID", mPeripheralId);
            // A null name is dropped by org.json, so the body then holds only "ObjectID".
            json.put("DeviceName", mPeripheralName);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        return json;
    }

    @Override
    BaseResponseInfo parseResponse(String output) {
        BaseResponseInfo info;
        Gson parser = new Gson();
        // Gson returns null for a null output and throws JsonSyntaxException on malformed JSON,
        // and neither is handled here.
        info = parser.fromJson(output, GeneralResponseInfo.class);
        return info;
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_UPDATE_PERIPHERAL_NAME.getName();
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
