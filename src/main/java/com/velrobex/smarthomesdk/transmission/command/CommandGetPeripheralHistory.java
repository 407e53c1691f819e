/*
 * Requests event history for a list of peripherals. Each HistorySetting becomes an entry holding
 * its event limit and address, the entries go under Peripherals, and the reply is parsed into
 * GetPeripheralHistoryInfo. The list passed in is kept by reference and returned by getParam.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralHistoryInfo;
import com.velrobex.smarthomesdk.transmission.info.HistorySetting;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandGetPeripheralHistory extends CommandBase {
	private List<HistorySetting> mList = null;
	private DKEndOfDeliverListener mListener = null;
	
	public CommandGetPeripheralHistory(List<HistorySetting> list,
			DKEndOfDeliverListener listener) {
		mListener = listener;
		mList = list;
	}

	@Override
	JSONObject setupCommandMessage() {
		JSONObject json = new JSONObject();
		try {
			JSONArray jsonArr = new JSONArray();
			// For two settings with limits 10 and 5 the message is
			// {"Peripherals":[{"MaxEvent":10,"PMACAddress":a},{"MaxEvent":5,"PMACAddress":b}]}, in
			// list order. An empty list gives an empty array.
			for (HistorySetting setting : mList) {
				JSONObject jo = new JSONObject();
				jo.put("MaxEvent", setting.getMaxEventNum());
				jo.put("PMACAddress", setting.getAddress());
				jsonArr.put(jo);
			}
			// Put last, so a JSONException inside the loop, which the catch logs, leaves json
			// without Peripherals.
			json.put("Peripherals", jsonArr);
		} catch (JSONException e) {
			ErrorLogger.log(e);
		}
		return json;
	}

	@Override
	BaseResponseInfo parseResponse(String jsonStr) {
		Gson parser = new Gson();
		return parser.fromJson(jsonStr, GetPeripheralHistoryInfo.class);
	}

	@Override
	String getCommandName() {
		return CommandID.COMMAND_ID_GET_PERIPHERAL_HISTORY.getName();
	}

	@Override
	DKEndOfDeliverListener getListener() {
		return mListener;
	}

	@Override
	Object getParam() {
		return mList;
	}

}
