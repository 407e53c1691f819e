/*
 * Builds the request that removes gateways from one region and reads the reply. The RegionSetting
 * given at construction supplies the region id and the gateway MAC addresses for the JSON body,
 * and getParam returns that same setting. The listener is stored unchanged and handed back through
 * getListener. Gson maps the reply string onto GeneralResponseInfo.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.RegionSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandRemoveGatewayFromRegion extends CommandBase {
    private RegionSetting mSetting = null;
    private DKEndOfDeliverListener mListener = null;

    /**
     * Instantiates a new command remove gateway from region.
     *
     * @param regionSetting the region setting
     * @param listener      the listener
     */
    public CommandRemoveGatewayFromRegion(RegionSetting regionSetting, DKEndOfDeliverListener listener) {
        mSetting = regionSetting;
        mListener = listener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            // The setting must be non-null. Only JSONException is caught, so a null setting throws
            // NullPointerException out of this method.
            jsonObject.put("ObjectID", mSetting.getRegionId());

            // A null address list gives the same body as an empty one, "Gateways": [], because the
            // array is put whether or not the loop runs. Two addresses yield two {"GMACAddress":
            // ...} entries, in list order.
            if (mSetting.getDeviceAddressList() != null) {
                for (String gMacAddress : mSetting.getDeviceAddressList()) {
                    JSONObject obj = new JSONObject();
                    obj.put("GMACAddress", gMacAddress);
                    array.put(obj);
                }
            }
            jsonObject.put("Gateways", array);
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
        // Gson returns null for a null output and throws JsonSyntaxException on malformed JSON.
        // Neither case is handled here.
        info = parser.fromJson(output, GeneralResponseInfo.class);
        return info;
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_REMOVE_GATEWAY_FROM_REGION.getName();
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
