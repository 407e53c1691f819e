package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAggregationDataByTimeSetting;
import com.velrobex.smarthomesdk.transmission.info.GetAggregationDataInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

/**
 * Command to get aggregated data by given time range
 */
public class CommandGetAggregationDataByTime extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private GetAggregationDataByTimeSetting mSetting = null;

    /**
     * constructor  using the parameter to get aggregated data
     *
     * @param setting           detailed setting
     * @param delivererListener target callback interface
     */
    public CommandGetAggregationDataByTime(GetAggregationDataByTimeSetting setting, DKEndOfDeliverListener delivererListener) {
        // The setting is kept by reference and returned from getParam without a copy.
        mSetting = setting;
        mListener = delivererListener;
    }

    @Override
    JSONObject setupCommandMessage() {
        Gson converter = new Gson();
        // The setting is serialised and parsed back, so the message keys come from how Gson
        // writes GetAggregationDataByTimeSetting.
        String params = converter.toJson(mSetting);
        try {
            return new JSONObject(params);
        } catch (JSONException e) {
            ErrorLogger.logException(e);
            // A parse failure yields a null message, not a partial one.
            return null;
        }

    }

    @Override
    BaseResponseInfo parseResponse(String json) {
        Gson converter = new Gson();
        // The response type is the same one CommandGetDailyDataAverage uses.
        return converter.fromJson(json, GetAggregationDataInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_GET_AGGREGATION_DATA_BY_TIME.getName();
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
