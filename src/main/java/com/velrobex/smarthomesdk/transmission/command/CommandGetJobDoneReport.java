/*
 * Requests the job-done report for one device. The message is a single-key object holding the
 * device ID, and the reply is parsed into GetJobDoneReportInfo. getParam exposes the same ID,
 * boxed as an Integer.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetJobDoneReportInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandGetJobDoneReport extends CommandBase {
	/**
	 * Zero until the constructor sets it, and sent as it is with no range check.
	 */
	private int mDeviceID = 0;
	private DKEndOfDeliverListener mListener = null;
	
	public CommandGetJobDoneReport(int deviceID, DKEndOfDeliverListener listener) {
		mDeviceID = deviceID;
		mListener = listener;
	}
	
	@Override
	JSONObject setupCommandMessage() {
		JSONObject json = new JSONObject();
		try {
			// For ID 42 the message is {"DeviceID":42}. If put fails, the exception is logged and
			// the object is returned without the key.
			json.put("DeviceID", mDeviceID);
		} catch (JSONException e) {
			ErrorLogger.log(e);
		}
		return json;
	}

	@Override
	BaseResponseInfo parseResponse(String jsonStr) {
		Gson parser = new Gson();
		return parser.fromJson(jsonStr, GetJobDoneReportInfo.class);
	}

	@Override
	String getCommandName() {
		return CommandID.COMMAND_ID_GET_JOB_DONE_REPORT.getName();
	}

	@Override
	DKEndOfDeliverListener getListener() {
		return mListener;
	}

	@Override
	Object getParam() {
		return mDeviceID;
	}

}
