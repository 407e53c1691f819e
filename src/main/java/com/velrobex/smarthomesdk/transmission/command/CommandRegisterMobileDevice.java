/*
 * Registers this mobile device with the server by sending its device type value and token, and
 * parses the reply into GeneralResponseInfo, returned as BaseResponseInfo. Unlike the other
 * commands here that take constructor values, getParam returns null even though the type and token
 * are stored.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DeviceType;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandRegisterMobileDevice extends CommandBase {
	private DeviceType mType = null;
	private String mDeviceToken = null;
	private DKEndOfDeliverListener mListener = null;

	public CommandRegisterMobileDevice(DeviceType type, String token,
			DKEndOfDeliverListener listener) {
		mListener = listener;
		mType = type;
		mDeviceToken = token;
	}

	@Override
	JSONObject setupCommandMessage() {
		JSONObject json = new JSONObject();
		try {
			// mType must not be null, since getValue is called on it before any put, and the catch
			// covers only JSONException.
			json.put("DeviceType", mType.getValue());
			// With org.json a null token removes the key, so the message then holds only
			// DeviceType.
			json.put("DeviceToken", mDeviceToken);
		} catch (JSONException e) {
			ErrorLogger.log(e);
		}
		return json;
	}

	@Override
	BaseResponseInfo parseResponse(String jsonStr) {
		Gson parser = new Gson();
		// Returned as the base type, so callers that need GeneralResponseInfo fields must cast.
		GeneralResponseInfo info = parser.fromJson(jsonStr,
				GeneralResponseInfo.class);
		return info;
	}

	@Override
	String getCommandName() {
		return CommandID.COMMAND_ID_REGISTER_MOBILE_DEVICE.getName();
	}

	@Override
	DKEndOfDeliverListener getListener() {
		return mListener;
	}

	@Override
	Object getParam() {
		return null;
	}

}
