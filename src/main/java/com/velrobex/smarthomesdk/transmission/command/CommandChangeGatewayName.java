/*
 * Builds the request that renames a gateway identified by its numeric id: {"ObjectID": id,
 * "DeviceName": name}. It is sent through CommandBase and the reply is parsed into a
 * GeneralResponseInfo.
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

public class CommandChangeGatewayName extends CommandBase {
  private DKEndOfDeliverListener mListener = null;
  private String mGatewayName = null;
  private int mGatewayId = 0;

  public CommandChangeGatewayName(int gwId, String gwName,
                                  DKEndOfDeliverListener listener) {
    mListener = listener;
    mGatewayName = gwName;
    mGatewayId = gwId;
  }

  @Override
  JSONObject setupCommandMessage() {
    JSONObject bodyMessage = new JSONObject();
    try {
      bodyMessage.put("ObjectID", mGatewayId);
      // A null name drops the DeviceName key, so only ObjectID is sent.
      bodyMessage.put("DeviceName", mGatewayName);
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
    return CommandID.COMMAND_ID_CHANGE_GATEWAY_NAME_BY_ID.getName();
  }

  @Override
  DKEndOfDeliverListener getListener() {
    return mListener;
  }

  @Override
  Object getParam() {
    // The int id is autoboxed to an Integer, which becomes the request parameter on the result and
    // in onDeliverFailed; the new name is not echoed back.
    return mGatewayId;
  }
}
