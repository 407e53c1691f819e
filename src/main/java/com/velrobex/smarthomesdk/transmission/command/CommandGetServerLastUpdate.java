/*
 * Asks for the server's last-update information with no request fields and no parameter, and
 * decodes the reply into GetServerLastUpdateInfo.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetServerLastUpdateInfo;

import org.json.JSONObject;


public class CommandGetServerLastUpdate extends CommandBase {
	private DKEndOfDeliverListener mListener = null;
	
	public CommandGetServerLastUpdate(DKEndOfDeliverListener listener) {
		mListener = listener;
	}
	
	@Override
	JSONObject setupCommandMessage() {
		// No body is built; only the command name from CommandID tells this request apart.
		return null;
	}

	@Override
	BaseResponseInfo parseResponse(String jsonStr) {
		Gson parser = new Gson();
		// A malformed reply makes Gson throw, and nothing here catches it.
		return parser.fromJson(jsonStr, GetServerLastUpdateInfo.class);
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
