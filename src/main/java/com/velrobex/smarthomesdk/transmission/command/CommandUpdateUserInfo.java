/*
 * Sends a UserInfo object as the whole body of the update-user-info command and reads the reply as
 * GeneralResponseInfo. The object and listener from the constructor come back unchanged through
 * getParam and getListener.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandUpdateUserInfo extends CommandBase
{
	private DKEndOfDeliverListener mListener = null;
	private UserInfo mUserInfo = null;

	public CommandUpdateUserInfo(UserInfo info, DKEndOfDeliverListener listener) 
	{
        super();
		mUserInfo = info;
		mListener = listener;
	}


	@Override
	JSONObject setupCommandMessage() 
	{
		JSONObject message = null;
		// The body is UserInfo serialized by Gson and parsed back, so its top-level keys
		// follow that class's fields.
		String strJson =  new Gson().toJson(mUserInfo);

		try 
		{
			message = new JSONObject(strJson);
		} 
		catch (JSONException e)
		{
            ErrorLogger.log(e);
		}


		return message;
	}

	@Override
	BaseResponseInfo parseResponse(String jsonString) 
	{
		BaseResponseInfo deviceInfo = null;

		// Gson fills only the fields GeneralResponseInfo declares; any other keys in the reply are
		// ignored.
		deviceInfo = new Gson().fromJson(jsonString, GeneralResponseInfo.class);
		
		return deviceInfo;
	}

	@Override
	String getCommandName() 
	{
		return CommandID.COMMAND_ID_UPDATE_USER_INFO.getName();
	}


	@Override
	DKEndOfDeliverListener getListener() 
	{
		return mListener;
	}

	@Override
	Object getParam() {
		return mUserInfo;
	}

}
