/*
 * Requests monthly averaged data: the GetAggregationDataSetting is turned into Gson text, read
 * back by org.json into a JSONObject, and the reply becomes GetAggregationDataInfo. Unlike the
 * other setting-based commands here, it keeps no Gson field and creates one in each method.
 */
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

public class CommandGetMonthlyDataAverage extends CommandBase {
	private GetAggregationDataSetting mSetting = null;
	private DKEndOfDeliverListener mListener = null;
	
	public CommandGetMonthlyDataAverage(GetAggregationDataSetting setting, DKEndOfDeliverListener listener) {
		mListener = listener;
		mSetting = setting;
	}
	
	@Override
	JSONObject setupCommandMessage() {
		Gson parser = new Gson();
		// A null setting serializes to the text null, which is not a JSON object. The catch then
		// logs a JSONException and the method returns null.
		String jsonStr = parser.toJson(mSetting);
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			ErrorLogger.log(e);
		}
		return json;
	}

	@Override
	BaseResponseInfo parseResponse(String jsonStr) {
		Gson parser = new Gson();
		return parser.fromJson(jsonStr, GetAggregationDataInfo.class);
	}

	@Override
	String getCommandName() {
		return CommandID.COMMAND_ID_GET_MONTHLY_DATA_AVERAGE.getName();
	}

	@Override
	DKEndOfDeliverListener getListener() {
		return mListener;
	}

	@Override
	Object getParam() {
		// Returns the same setting instance used to build the message.
		return mSetting;
	}
}
