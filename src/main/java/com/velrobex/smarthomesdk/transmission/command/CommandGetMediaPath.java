/*
 * Requests a media path by having Gson serialize a GetMediaPathSetting into a JSONObject for the
 * message, and parses the reply into GetMediaPathInfo. The same setting object serves as the
 * message source and as the getParam value.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetMediaPathInfo;
import com.velrobex.smarthomesdk.transmission.info.GetMediaPathSetting;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandGetMediaPath extends CommandBase {
	private GetMediaPathSetting mSetting = null;
	private Gson mParser = new Gson();
	private DKEndOfDeliverListener mListener = null;
	
	public CommandGetMediaPath(GetMediaPathSetting setting, 
			DKEndOfDeliverListener listener) {
		mSetting = setting;
		mListener = listener;
	}
	
	@Override
	JSONObject setupCommandMessage() {
		JSONObject json = null;
		// Converts through Gson text and then org.json. When mSetting is null the text is null,
		// which org.json rejects as not an object, so the error is logged and null is returned
		// instead of a message.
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
		// Builds a new Gson here rather than reusing mParser, which only serializes the setting.
		Gson parser = new Gson();
		return parser.fromJson(jsonStr, GetMediaPathInfo.class);
	}

	@Override
	String getCommandName() {
		return CommandID.COMMAND_ID_GET_MEDIA_PATH.getName();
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
