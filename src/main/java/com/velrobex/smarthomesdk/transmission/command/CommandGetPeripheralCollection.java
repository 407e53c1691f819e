/*
 * Requests the peripheral collection with no request fields and no parameter, and maps the reply
 * onto GetPeripheralCollectionInfo.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralCollectionInfo;

import org.json.JSONObject;


public class CommandGetPeripheralCollection extends CommandBase {
	private DKEndOfDeliverListener mListener = null;

	public CommandGetPeripheralCollection(DKEndOfDeliverListener listener) {
		mListener = listener;
	}
	
	@Override
	JSONObject setupCommandMessage() {
		// No request fields are built; the request is told apart only by its name from CommandID.
		return null;
	}

	@Override
	BaseResponseInfo parseResponse(String jsonStr) {
		Gson parser = new Gson();
		// Gson exceptions on malformed text are not caught here, so they reach the caller.
		return parser.fromJson(jsonStr, GetPeripheralCollectionInfo.class);
	}

	@Override
	String getCommandName() {
		return CommandID.COMMAND_ID_GET_PERIPHERAL_COLLECTION.getName();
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
