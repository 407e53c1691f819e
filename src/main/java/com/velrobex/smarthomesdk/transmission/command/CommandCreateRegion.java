/*
 * Builds the create-region request: the region name, a "GeoLoc" object holding latitude and
 * longitude, and, when the setting lists gateway addresses, a "Gateways" array with one object per
 * address. Replies are parsed with Gson into the general response type. getListener and getParam
 * return the constructor's arguments unchanged.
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

public class CommandCreateRegion extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private RegionSetting mSetting;

    public CommandCreateRegion(RegionSetting setting, DKEndOfDeliverListener listener) {
        mSetting = setting;
        mListener = listener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject message = new JSONObject();
        JSONObject geoLocObj = new JSONObject();
        JSONObject obj;
        JSONArray deviceList = new JSONArray();
        try {
            // For addresses ["G1","G2"] the array becomes
            // [{"GMACAddress":"G1"},{"GMACAddress":"G2"}]; with a null or empty list no "Gateways"
            // key is written at all.
            if (hasDeviceList()) {
                for (String gmac : mSetting.getDeviceAddressList()) {
                    obj = new JSONObject();
                    obj.put("GMACAddress", gmac);
                    deviceList.put(obj);
                }
            }
            message.put("RegionName", mSetting.getRegionName());
            // Latitude and longitude are nested under "GeoLoc" instead of sitting at the top level
            // of the message.
            geoLocObj.put("Latitude", mSetting.getLatitude());
            geoLocObj.put("Longitude", mSetting.getLongitude());
            message.put("GeoLoc", geoLocObj);
            if (hasDeviceList()) {
                message.put("Gateways", deviceList);
            }

        } catch (JSONException e) {
            // The error is logged and the partly built message is still returned.
            ErrorLogger.logError(e);
        }
        return message;
    }

    @Override
    BaseResponseInfo parseResponse(String retString) {
        return new Gson().fromJson(retString, GeneralResponseInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_CREATE_REGION.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mSetting;
    }


    /**
     * Checks only the address list; mSetting itself must be non-null here because it is
     * dereferenced directly.
     */
    private boolean hasDeviceList() {
        return (mSetting.getDeviceAddressList() != null && mSetting.getDeviceAddressList().size() > 0);
    }
}
