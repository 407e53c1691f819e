/*
 * Fetches the peripherals of the current user. It sends no message fields and no parameter, and
 * parses the reply into GetPeripheralByUserInfo.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralByUserInfo;
import com.velrobex.smarthomesdk.utils.DKLog;

import org.json.JSONObject;


public class CommandGetPeripheralByUser extends CommandBase {
	private DKEndOfDeliverListener mListener = null;
	
	public CommandGetPeripheralByUser(DKEndOfDeliverListener listener) {
		mListener = listener;
	}
	
	@Override
	JSONObject setupCommandMessage() {
		// No request fields are built for this command.
		return null;
	}

	@Override
	BaseResponseInfo parseResponse(String jsonStr) {
		// Unlike the other commands here, any parse failure is caught: the raw response is logged
		// under TAG and null is returned.
		BaseResponseInfo info = null;
		try {
			Gson parser = new Gson();
			info = parser.fromJson(jsonStr, GetPeripheralByUserInfo.class);
		} catch (Exception e) {
			DKLog.E(TAG, "ERROR RESPONSE " + jsonStr);
		}
		return info;
	}

	@Override
	String getCommandName() {
		return CommandID.COMMAND_ID_GET_PERIPHERALS_BY_USER.getName();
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
