package com.velrobex.smarthomesdk.transmission.command;

import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.CreateContainerMData.CreateContainerMDataResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.CreateContainerMData.CreateContainerMDataSetting;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;
import unnamed.JsonParser;

public class CommandCreateContainerMData extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private CreateContainerMDataSetting mSetting;

    public CommandCreateContainerMData(CreateContainerMDataSetting setting, DKEndOfDeliverListener listener) {
        mListener = listener;
        mSetting = setting;
    }

    @Override
    JSONObject setupCommandMessage() {
        // The whole setting is serialized by JsonParser and reparsed, so the body's keys are
        // exactly the setting's serialized field names.
        JsonParser json = new JsonParser();
        String postValueString = json.toJson(mSetting);
        try {
            return new JSONObject(postValueString);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return new JSONObject();
    }

    @Override
    BaseResponseInfo parseResponse(String responseJson) {
        JsonParser json = new JsonParser();
        return (BaseResponseInfo) json.parse(responseJson, CreateContainerMDataResponseInfo.class);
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
