package com.velrobex.smarthomesdk.transmission.command;

import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetServerLastUpdateInfo;

import org.json.JSONObject;

import unnamed.JsonParser;

/**
 * Fetches the server's last-update info. No parameters are sent, so setupCommandMessage and
 * getParam both return null.
 */
public class CommandGetServerLastUpdate extends CommandBase {
	private DKEndOfDeliverListener mListener = null;
	
	public CommandGetServerLastUpdate(DKEndOfDeliverListener listener) {
		mListener = listener;
	}
	
	@Override
	JSONObject setupCommandMessage() {
		return null;
	}

	@Override
	BaseResponseInfo parseResponse(String jsonStr) {
		JsonParser parser = new JsonParser();
		return parser.parse(jsonStr, GetServerLastUpdateInfo.class);
	}

	@Override
	String getCommandName() {
		return CommandID.COMMAND_ID_GET_SERVER_LAST_UPDATE_INFO.getName();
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
