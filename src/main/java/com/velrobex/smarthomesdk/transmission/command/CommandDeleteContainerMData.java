/*
 * Requests deletion of data containers belonging to one peripheral: the peripheral id goes under
 * "BLEObjectID" and each container id from the setting becomes an object in the "DataContainer"
 * array. Unlike the sibling commands, it keeps one Gson instance in a field and reuses it to parse
 * replies into DeleteContainerMDataInfo.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.DeleteContainerMDataInfo;
import com.velrobex.smarthomesdk.transmission.info.DeleteContainerMDataSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandDeleteContainerMData extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private DeleteContainerMDataSetting mSetting;
    /**
     * Created once per command object and reused by each parseResponse call.
     */
    private Gson mConverter = new Gson();

    public CommandDeleteContainerMData(DeleteContainerMDataSetting setting,
                                       DKEndOfDeliverListener listener) {
        mSetting = setting;
        mListener = listener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject message = new JSONObject();
        JSONObject containerObj;
        JSONArray containerList = new JSONArray();
        try {
            // For ids [3, 7] the array is [{"ContMID":3},{"ContMID":7}]; an empty list sends an
            // empty array. intValue() unboxes each entry, so a null element throws
            // NullPointerException, which the JSONException handler does not catch.
            for (Integer id : mSetting.getContainerIdList()) {
                containerObj = new JSONObject();
                containerObj.put("ContMID", id.intValue());
                containerList.put(containerObj);
            }
            // Both keys are written after the loop, so a JSONException inside it leaves neither in
            // the returned message.
            message.put("BLEObjectID", mSetting.getPeripheralId());
            message.put("DataContainer", containerList);

        } catch (JSONException e) {
            ErrorLogger.logError(e);
        }
        return message;
    }

    @Override
    BaseResponseInfo parseResponse(String retString) {
        return mConverter.fromJson(retString, DeleteContainerMDataInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_DELETE_CONTAINER_M_DATA.getName();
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
