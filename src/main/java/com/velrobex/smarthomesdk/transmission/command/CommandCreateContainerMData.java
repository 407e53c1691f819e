/*
 * Builds the request that creates container data by sending the whole CreateContainerMDataSetting
 * as the body, so adding a serialized field to that class changes what the server receives. The
 * reply is parsed as a CreateContainerMDataResponseInfo, and the setting is echoed back as the
 * request parameter.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.CreateContainerMData.CreateContainerMDataResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.CreateContainerMData.CreateContainerMDataSetting;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandCreateContainerMData extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private CreateContainerMDataSetting mSetting;

    public CommandCreateContainerMData(CreateContainerMDataSetting setting, DKEndOfDeliverListener listener) {
        mListener = listener;
        mSetting = setting;
    }

    @Override
    JSONObject setupCommandMessage() {
        // The whole setting is serialized by Gson and reparsed, so the body's keys are
        // exactly the setting's serialized field names.
        Gson json = new Gson();
        String postValueString = json.toJson(mSetting);
        try {
            // Only a JSON object is accepted here. Gson turns a null setting into the text null,
            // which fails to parse.
            return new JSONObject(postValueString);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        // Reached only after a parse failure; the request is then sent with an empty body rather
        // than aborted.
        return new JSONObject();
    }

    @Override
    BaseResponseInfo parseResponse(String responseJson) {
        Gson json = new Gson();
        return (BaseResponseInfo) json.fromJson(responseJson, CreateContainerMDataResponseInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_CREATE_CONTAINER_M_DATA.getName();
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
