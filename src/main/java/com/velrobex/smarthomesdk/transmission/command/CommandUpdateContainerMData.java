/*
 * Builds the request that updates the containers of one peripheral and maps the reply onto
 * UpdateContainerMDataInfo with Gson. Each BaseContainer in the setting's list becomes one
 * "DataContainer" entry keyed by its container id. The name and type are included only when they
 * carry a value. The peripheral id goes under "BLEObjectID", and getParam returns the setting
 * given at construction.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.info.BaseContainer;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerMDataInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerMDataSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandUpdateContainerMData extends CommandBase {
    private DKEndOfDeliverListener mListener = null;
    private UpdateContainerMDataSetting mSetting = null;

    /**
     * Instantiates a new command update container m data.
     *
     * @param setting  the container m data setting
     * @param listener the listener
     */
    public CommandUpdateContainerMData(UpdateContainerMDataSetting setting, DKEndOfDeliverListener listener) {
        mSetting = setting;
        mListener = listener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            // No null check is made here. The setting and its container list must both be
            // non-null, or NullPointerException escapes this method.
            for (BaseContainer baseContainer : mSetting.getContainerList()) {
                JSONObject object = new JSONObject();
                object.put("ContMID", baseContainer.getContainerId());
                // A null name is left out rather than sent, so an entry may carry only "ContMID".
                if (baseContainer.getContainerName() != null) {
                    object.put("ContMName", baseContainer.getContainerName());
                }
                // Only a positive type is sent; 0 or a negative type omits "ContMType". For
                // example, id 3 with a null name and type 0 gives {"ContMID": 3}, while id 4 named
                // "Kitchen" with type 2 gives all three keys.
                if (baseContainer.getContainerType() > 0) {
                    object.put("ContMType", baseContainer.getContainerType());
                }
                array.put(object);
            }
            // Both top-level keys are put after the loop, so a JSONException inside the loop
            // leaves the returned object with neither of them.
            jsonObject.put("BLEObjectID", mSetting.getPeripheralId());
            jsonObject.put("DataContainer", array);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        return jsonObject;
    }

    @Override
    BaseResponseInfo parseResponse(String output) {
        BaseResponseInfo info;
        Gson parser = new Gson();
        info = parser.fromJson(output, UpdateContainerMDataInfo.class);
        return info;
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_UPDATE_CONTAINER_M_DATA.getName();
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
