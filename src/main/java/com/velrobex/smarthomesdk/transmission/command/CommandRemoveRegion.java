/*
 * Builds the request that removes one region by its integer id and maps the reply onto
 * GeneralResponseInfo with Gson. The id and the listener are fixed at construction. The id is the
 * only field of the body, {"ObjectID": id}, and getParam returns it boxed as an Integer.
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

public class CommandRemoveRegion extends CommandBase {
    private int mRegionId = 0;
    private DKEndOfDeliverListener mListener = null;

    /**
     * Instantiates a new command remove region.
     *
     * @param regionId the region id
     * @param listener the listener
     */
    public CommandRemoveRegion(int regionId, DKEndOfDeliverListener listener) {
        mRegionId = regionId;
        mListener = listener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Any int is sent as given, with no range check. A JSONException is only logged, so an
            // empty object would be returned.
            jsonObj.put("ObjectID", mRegionId);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        return jsonObj;
    }

    @Override
    BaseResponseInfo parseResponse(String output) {
        BaseResponseInfo info;
        Gson parser = new Gson();
        info = parser.fromJson(output, GeneralResponseInfo.class);
        return info;
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_REMOVE_REGION.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mRegionId;
    }
}
