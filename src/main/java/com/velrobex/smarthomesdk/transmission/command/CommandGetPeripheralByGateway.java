/*
 * Asks for the peripherals attached to a list of gateways, each identified by a string placed
 * under GMACAddress, and parses the reply into GetPeripheralByUserInfo. The list reference given
 * to the constructor is kept, read when the message is built, and returned by getParam.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralByUserInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandGetPeripheralByGateway extends CommandBase {
	private DKEndOfDeliverListener mListener = null;
	private List<String> mGatewayList = null;
	
	public CommandGetPeripheralByGateway(List<String> list,
			DKEndOfDeliverListener listener) {
		mGatewayList = list;
		mListener = listener;
	}
	
	@Override
	JSONObject setupCommandMessage() {
		JSONObject json = new JSONObject();
		// A null list yields an empty object with no Data key, while an empty list yields
		// {"Data":[]}.
		if (mGatewayList == null) return json;
		JSONArray arr = new JSONArray();
		try {
			// For ["g1","g2"] the message is {"Data":[{"GMACAddress":"g1"},{"GMACAddress":"g2"}]},
			// in list order.
			for (String mac : mGatewayList) {
				JSONObject jo = new JSONObject();
				jo.put("GMACAddress", mac);
				arr.put(jo);
			}
			// Added only after the loop, so if a put throws, the logged failure leaves json
			// without Data.
			json.put("Data", arr);
		} catch (JSONException e) {
			ErrorLogger.log(e);
		}
		return json;
	}

	@Override
	BaseResponseInfo parseResponse(String jsonStr) {
		Gson parser = new Gson();
		return parser.fromJson(jsonStr, GetPeripheralByUserInfo.class);
	}

	@Override
	String getCommandName() {
		return CommandID.COMMAND_ID_GET_PERIPHERAL_BY_GATEWAY.getName();
	}

	@Override
	DKEndOfDeliverListener getListener() {
		return mListener;
	}

	@Override
	Object getParam() {
		return mGatewayList;
	}

}
