/*
 * Builds the edit-region command from a RegionSetting. setupCommandMessage writes the region ID
 * and name at the top level and nests latitude and longitude in a GeoLoc object. parseResponse
 * maps the reply to GeneralResponseInfo, and getParam returns the setting.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.RegionSetting;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

/**
 * Command to edit region name and geo location
 */
public class CommandEditRegion extends CommandBase {
    private RegionSetting mSetting = null;
    private DKEndOfDeliverListener mListener = null;

    /**
     * constructor
     *
     * @param setting           new region information
     * @param delivererListener target callback interface
     */
    public CommandEditRegion(RegionSetting setting, DKEndOfDeliverListener delivererListener) {
        mSetting = setting;
        mListener = delivererListener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject json = new JSONObject();
        // The coordinates are gathered in their own object, so the body has the shape
        // {"ObjectID":..,"RegionName":..,"GeoLoc":{"Latitude":..,"Longitude":..}}.
        JSONObject geoLocJson = new JSONObject();
        try {
            json.put("ObjectID", mSetting.getRegionId());
            json.put("RegionName", mSetting.getRegionName());
            geoLocJson.put("Latitude", mSetting.getLatitude());
            geoLocJson.put("Longitude", mSetting.getLongitude());
            // GeoLoc is attached last, so if any earlier put throws, the returned object keeps the
            // keys added before the failure but has no GeoLoc.
            json.put("GeoLoc", geoLocJson);

        } catch (JSONException e) {
            // The exception is only logged, and callers get the partial object instead of an
            // error.
            ErrorLogger.logException(e);
        }
        return json;
    }

    @Override
    BaseResponseInfo parseResponse(String json) {
        Gson converter = new Gson();
        return converter.fromJson(json, GeneralResponseInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_EDIT_REGION.getName();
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
