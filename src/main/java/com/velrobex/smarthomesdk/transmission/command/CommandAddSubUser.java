/*
 * Builds the request that adds a sub-user by email. The address is nested one level down, as
 * {"Data": {"Email": email}}, unlike the flat bodies of the other commands. The reply is parsed as
 * a plain BaseResponseInfo.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandAddSubUser extends CommandBase {
  private DKEndOfDeliverListener mListener = null;
  private String mUserEmail = null;

  public CommandAddSubUser(String userEmail, DKEndOfDeliverListener listener) {
    mListener = listener;
    mUserEmail = userEmail;
  }

  @Override
  JSONObject setupCommandMessage() {
    JSONObject bodyMessage = new JSONObject();
    JSONObject dataMessage = new JSONObject();
    try {
      // A null email leaves Data as an empty object, since JSONObject.put with a null value
      // removes the mapping.
      dataMessage.put("Email", mUserEmail);
      bodyMessage.put("Data", dataMessage);
    } catch (JSONException e) {
      ErrorLogger.log(e);
    }
    return bodyMessage;
  }

  @Override
  BaseResponseInfo parseResponse(String responseJson) {
    Gson json = new Gson();
    return json.fromJson(responseJson, BaseResponseInfo.class);
  }

  @Override
  String getCommandName() {
    return CommandID.COMMAND_ID_ADD_SUB_USER.getName();
  }

  @Override
  DKEndOfDeliverListener getListener() {
    return mListener;
  }

  @Override
  Object getParam() {
    // The email string itself is echoed back as the request parameter.
    return mUserEmail;
  }
}
