/*
 * Builds the request that sets a new security key on a peripheral and maps the reply onto
 * GeneralResponseInfo with Gson. The peripheral object id and the key both come from the
 * NewSecurityKeySetting given at construction, and getParam returns that same setting.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.NewSecurityKeySetting;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandSetPeripheralSecurityKey extends CommandBase {
    private NewSecurityKeySetting mSetting = null;
    private DKEndOfDeliverListener mListener = null;

    /**
     * Instantiates a new command set peripheral security key.
     *
     * @param setting  the new security key setting
     * @param listener the listener
     */
    public CommandSetPeripheralSecurityKey(NewSecurityKeySetting setting, DKEndOfDeliverListener listener) {
        mSetting = setting;
        mListener = listener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject jsonObject = new JSONObject();

        try {
            // The setting must be non-null. A null setting throws NullPointerException, which the
            // JSONException handler below does not catch.
            jsonObject.put("ObjectID", mSetting.getPeripheralId());
            jsonObject.put("SecurityKey", mSetting.getSecurityKey());
        } catch (JSONException e) {
            // The error is only logged, and the object is returned with whatever keys were put
            // before the failure.
            ErrorLogger.log(e);
        }

        return jsonObject;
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
        return CommandID.COMMAND_ID_SET_PERIPHERAL_SECURITY_KEY.getName();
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
