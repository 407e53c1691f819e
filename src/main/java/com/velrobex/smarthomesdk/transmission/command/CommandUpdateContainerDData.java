package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData.UpdateContainerDDataResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData.UpdateContainerDDataSetting;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

/**
 * Sends a D data update whose JSON is produced wholesale from the setting object.
 */
public class CommandUpdateContainerDData extends CommandBase {
    private DKEndOfDeliverListener mListener = null;
    private UpdateContainerDDataSetting mSetting = null;

    /**
     * Instantiates a new command update container d data.
     *
     * @param setting  the container d data setting
     * @param listener the listener
     */
    public CommandUpdateContainerDData(UpdateContainerDDataSetting setting, DKEndOfDeliverListener listener) {
        mListener = listener;
        mSetting = setting;
    }

    @Override
    JSONObject setupCommandMessage() {
        // The object starts empty, so a JSONException still returns {} rather than null.
        JSONObject json = new JSONObject();
        Gson parser = new Gson();

        try {
            // The setting is serialized by Gson and then reparsed, so the key names follow
            // that serialization, not this class.
            json = new JSONObject(parser.toJson(mSetting));
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        return json;
    }

    @Override
    BaseResponseInfo parseResponse(String output) {
        BaseResponseInfo info;
        Gson parser = new Gson();
        info = parser.fromJson(output, UpdateContainerDDataResponseInfo.class);
        return info;
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_UPDATE_CONTAINER_D_DATA.getName();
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
