/*
 * Sends a guest-user permission invitation: the InviteGuestUserSetting is serialized with Gson
 * into a JSONObject. The reply is read only as a BaseResponseInfo, with no result type of its own.
 * The setting is also what getParam returns.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.InviteGuestUserSetting;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandInviteGuestUserPermission extends CommandBase {
	private InviteGuestUserSetting mSetting = null;
	private DKEndOfDeliverListener mListener = null;
	private Gson mParser = new Gson();
	
	public CommandInviteGuestUserPermission(InviteGuestUserSetting setting,
			DKEndOfDeliverListener listener) {
		mSetting = setting;
		mListener = listener;
	}
	
	@Override
	JSONObject setupCommandMessage() {
		JSONObject json = null;
		// Gson text is reparsed by org.json. A null setting gives the text null, which is not an
		// object, so the failure is logged and null is returned.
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
		Gson parser = new Gson();
		// Only the base response fields are decoded, and any extra keys in the reply are ignored
		// by Gson.
		return parser.fromJson(jsonStr, BaseResponseInfo.class);
	}

	@Override
	String getCommandName() {
		return CommandID.COMMAND_ID_INVITE_USER_FOR_DEVICE_PERMISSION.getName();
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
