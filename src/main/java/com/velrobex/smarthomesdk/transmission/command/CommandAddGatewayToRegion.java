/*
 * Builds the request that puts gateways into a region; CommandBase.execute sends it with this
 * object as the response handler. The region id goes out as ObjectID, and each address in the
 * setting's list becomes one {"GMACAddress": address} entry of the Gateways array. The reply is
 * parsed as a GeneralResponseInfo.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.RegionSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandAddGatewayToRegion extends CommandBase {
  private final RegionSetting mSetting;
  private DKEndOfDeliverListener mListener;

  public CommandAddGatewayToRegion(RegionSetting setting, DKEndOfDeliverListener listener) {
    mSetting = setting;
    mListener = listener;
  }

  @Override
  JSONObject setupCommandMessage() {
    JSONObject bodyMessage = new JSONObject();
    JSONArray macList = new JSONArray();

    try {
      bodyMessage.put("ObjectID", mSetting.getRegionId());
      // A null list is skipped, so Gateways is still sent, as an empty array. Two addresses give
      // two entries, in list order.
      if (mSetting.getDeviceAddressList() != null) {
        for (String address : mSetting.getDeviceAddressList()) {
          JSONObject subObj = new JSONObject();
          subObj.put("GMACAddress", address);
          macList.put(subObj);
        }
      }
      bodyMessage.put("Gateways", macList);
    } catch (JSONException e) {
      // A JSONException is only logged; keys put before it stay in the body that is returned and
      // sent.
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
    return CommandID.COMMAND_ID_ADD_GATEWAY_TO_REGION.getName();
  }

  @Override
  DKEndOfDeliverListener getListener() {
    return mListener;
  }

  @Override
  Object getParam() {
    // CommandBase attaches this setting to the parsed result, or passes it to onDeliverFailed, so
    // the caller can tell which region the reply belongs to.
    return mSetting;
  }
}
