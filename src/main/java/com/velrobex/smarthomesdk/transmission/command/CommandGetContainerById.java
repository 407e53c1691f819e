/*
 * Requests data for a list of containers. setupCommandMessage turns a GetContainerByIdSetting into
 * a nested JSON body, parseResponse maps the reply to GetContainerByIdInfo with the single Gson
 * held by the instance, and getParam returns the setting.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetContainerByIdInfo;
import com.velrobex.smarthomesdk.transmission.info.GetContainerByIdSetting;
import com.velrobex.smarthomesdk.transmission.info.SimpleDataContainer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

/**
 * Command to get container data
 */
public class CommandGetContainerById extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private GetContainerByIdSetting mSetting = null;
    private Gson mConverter = null;

    /**
     * The setting is stored as given and read only when the message is built, so by then it must
     * be non-null with a non-null container list.
     */
    public CommandGetContainerById(GetContainerByIdSetting setting, DKEndOfDeliverListener delivererListener) {
        mConverter = new Gson();
        mSetting = setting;
        mListener = delivererListener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject json = new JSONObject();
        // Holds one object per container, in list order. An empty container list sends
        // "DataContainer":[].
        JSONArray res = new JSONArray();
        try {
            json.put("Format", mSetting.getResponseFormat());
            for (SimpleDataContainer sdc : mSetting.getContainerList()) {
                JSONObject containerJson = new JSONObject();
                JSONArray details = new JSONArray();
                // Each DId becomes its own {"ContDID":id} object. A container with MId 3 and DIds
                // 10 and 11 yields {"ContMID":3,"ContDetails":[{"ContDID":10},{"ContDID":11}]}.
                for (Integer containerDidId : sdc.getContainerDIdList()) {
                    JSONObject didJson = new JSONObject();
                    didJson.put("ContDID", containerDidId);
                    details.put(didJson);
                }
                containerJson.put("ContMID", sdc.getContainerMId());
                containerJson.put("ContDetails", details);
                res.put(containerJson);
            }
            // DataContainer is added after the loop, so a failure inside the loop leaves it out
            // entirely while Format is kept.
            json.put("DataContainer", res);

        } catch (JSONException e) {
            // The error is only logged, and the partly built object is returned.
            ErrorLogger.logException(e);
        }
        return json;
    }

    @Override
    BaseResponseInfo parseResponse(String json) {
        return mConverter.fromJson(json, GetContainerByIdInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_GET_CONTAINER_BY_ID.getName();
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
