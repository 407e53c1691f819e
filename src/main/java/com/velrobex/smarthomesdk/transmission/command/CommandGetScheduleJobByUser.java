/*
 * Fetches the scheduled jobs for the current user. It has no request fields or parameter and
 * parses the reply into GetScheduleJobByUserInfo.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetScheduleJobByUserInfo;

import org.json.JSONObject;


public class CommandGetScheduleJobByUser extends CommandBase {
	private DKEndOfDeliverListener mListener = null;
	
	public CommandGetScheduleJobByUser(DKEndOfDeliverListener listener) {
		mListener = listener;
	}
	
	@Override
	JSONObject setupCommandMessage() {
		// Returning null means no JSON fields are built for this request.
		return null;
	}

	@Override
	BaseResponseInfo parseResponse(String jsonStr) {
		Gson parser = new Gson();
		// Parse errors from Gson are not caught and pass on to the caller.
		return parser.fromJson(jsonStr, GetScheduleJobByUserInfo.class);
	}

	@Override
	String getCommandName() {
		return CommandID.COMMAND_ID_GET_SCHEDULE_JOB_BY_USER.getName();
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
