/*
 * Builds the get-event-media request by serializing a GetEventMediaSetting with Gson into a
 * JSONObject, and parses the reply into GetEventMediaInfo. The setting given to the constructor is
 * both the message source and the value getParam returns.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetEventMediaInfo;
import com.velrobex.smarthomesdk.transmission.info.GetEventMediaSetting;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandGetEventMedia extends CommandBase {
	private GetEventMediaSetting mSetting = null;
	private Gson mParser = new Gson();
	private DKEndOfDeliverListener mListener = null;
	
	public CommandGetEventMedia(GetEventMediaSetting setting, 
			DKEndOfDeliverListener listener) {
		mSetting = setting;
		mListener = listener;
	}
	
	@Override
	JSONObject setupCommandMessage() {
		JSONObject json = null;
		// Gson writes the setting as text and org.json reads it back. If mSetting is null, Gson
		// yields the text null, which is not an object, so the catch logs it and the method
		// returns null.
		String jsonStr = mParser.toJson(mSetting);
		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			ErrorLogger.log(e);
		}
		return json;
	}

	@Override
	BaseResponseInfo parseResponse(String jsonStr) {
		// A fresh Gson is made on each call, since mParser is used only to build the message.
		Gson parser = new Gson();
		return parser.fromJson(jsonStr, GetEventMediaInfo.class);
	}

	@Override
	String getCommandName() {
		return CommandID.COMMAND_ID_GET_EVENT_MEDIA.getName();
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
