/*
 * Builds the request that adds a gateway to the white list. The body is just {"GMACAddress": mac};
 * it is sent through CommandBase and the reply is parsed as a GeneralResponseInfo.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandAddToWhiteList extends CommandBase {
  private DKEndOfDeliverListener mListener = null;
  private final String mGatewayMacAddress;

  public CommandAddToWhiteList(String gwMac, DKEndOfDeliverListener listener) {
    mListener = listener;
    mGatewayMacAddress = gwMac;
  }

  @Override
  JSONObject setupCommandMessage() {
    JSONObject bodyMessage = new JSONObject();
    try {
      // A null MAC leaves the body as {}, because put with a null value removes the key instead of
      // storing null.
      bodyMessage.put("GMACAddress", mGatewayMacAddress);
    } catch (JSONException e) {
      ErrorLogger.log(e);
    }
    return bodyMessage;
  }

  @Override
  BaseResponseInfo parseResponse(String responseJson) {
    Gson json = new Gson();
    return json.fromJson(responseJson, GeneralResponseInfo.class);
  }

  @Override
  String getCommandName() {
    return CommandID.COMMAND_ID_ADD_TO_WHITE_LIST.getName();
  }

  @Override
  DKEndOfDeliverListener getListener() {
    return mListener;
  }

  @Override
  Object getParam() {
    // The MAC string is returned so that success and failure callbacks both report which gateway
    // was meant.
    return mGatewayMacAddress;
  }
}
