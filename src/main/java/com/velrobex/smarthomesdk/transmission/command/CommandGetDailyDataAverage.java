package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAggregationDataInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAggregationDataSetting;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

/**
 * Command to get the "daily average aggregated data"
 */
public class CommandGetDailyDataAverage extends CommandBase {

    private GetAggregationDataSetting mSetting = null;
    private DKEndOfDeliverListener mListener = null;

    /**
     * constructor to get daily average
     *
     * @param setting           setting for getting daily average
     * @param delivererListener target callback interface
     */
    public CommandGetDailyDataAverage(GetAggregationDataSetting setting, DKEndOfDeliverListener delivererListener) {
        mListener = delivererListener;
        // The setting is kept by reference and returned from getParam without a copy.
        mSetting = setting;
    }

    @Override
    JSONObject setupCommandMessage() {
        Gson converter = new Gson();
        // The setting is serialised and parsed back, so the message keys are whatever Gson
        // writes for GetAggregationDataSetting.
        String params = converter.toJson(mSetting);
        try {
            return new JSONObject(params);
        } catch (JSONException e) {
            ErrorLogger.logException(e);
            // A parse failure yields a null message, not a partial object.
            return null;
        }

    }

    @Override
    BaseResponseInfo parseResponse(String json) {
        Gson converter = new Gson();
        // The response type is the same one the time-range aggregation command uses.
        return converter.fromJson(json, GetAggregationDataInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_GET_DAILY_DATA_AVERAGE.getName();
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
