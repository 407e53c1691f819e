/*
 * Sends one user data string to the server and maps the reply onto SetUserDataInfo with Gson. The
 * string goes under "UserData" in the body and is also what getParam returns.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.SetUserDataInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandSetUserData extends CommandBase {
    private String mUserData = null;
    private DKEndOfDeliverListener mListener = null;

    /**
     * Instantiates a new command set user data.
     *
     * @param userData the user data
     * @param listener the listener
     */
    public CommandSetUserData(String userData, DKEndOfDeliverListener listener) {
        mListener = listener;
        mUserData = userData;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject json = new JSONObject();

        try {
            // The value is stored as a JSON string, not parsed, so JSON text passed in is escaped
            // rather than nested. A null value makes org.json drop the key and send {}.
            json.put("UserData", mUserData);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        return json;
    }

    @Override
    BaseResponseInfo parseResponse(String output) {
        BaseResponseInfo info;
        Gson parser = new Gson();
        // Gson returns null for a null output and throws JsonSyntaxException on malformed JSON.
        info = parser.fromJson(output, SetUserDataInfo.class);
        return info;
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_SET_USER_DATA.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mUserData;
    }
}
