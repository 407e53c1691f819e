/*
 * Requests live data for one peripheral by sending its numeric ID under the key BLEObjectID, and
 * parses the reply into GetLiveInfo. The same ID, boxed as an Integer, is what getParam returns.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetLiveInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandGetLive extends CommandBase {
	private int mPeripheralId = 0;
	private DKEndOfDeliverListener mListener = null;
	
	public CommandGetLive(int peripheralId, DKEndOfDeliverListener listener) {
		mListener = listener;
		mPeripheralId = peripheralId;
	}
	
	@Override
	JSONObject setupCommandMessage() {
		JSONObject json = new JSONObject();
		try {
			// For peripheral 7 the body is {"BLEObjectID":7}. A JSONException is logged and the
			// object is still returned, possibly empty.
			json.put("BLEObjectID", mPeripheralId);
		} catch (JSONException e) {
			ErrorLogger.log(e);
		}
		return json;
	}

	@Override
	BaseResponseInfo parseResponse(String jsonStr) {
		Gson parser = new Gson();
		return parser.fromJson(jsonStr, GetLiveInfo.class);
	}

	@Override
	String getCommandName() {
		return CommandID.COMMAND_ID_GET_LIVE.getName();
	}

	@Override
	DKEndOfDeliverListener getListener() {
		return mListener;
	}

	@Override
	Object getParam() {
		return mPeripheralId;
	}

}
