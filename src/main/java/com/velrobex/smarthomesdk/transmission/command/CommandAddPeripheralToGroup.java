/*
 * Builds the request that adds peripherals to a group; CommandBase sends it and parses the reply
 * as a GeneralResponseInfo. The group id goes out as ObjectID, and each address in the setting's
 * device list becomes one {"PMACAddress": address} object in the Peripherals array.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GroupSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandAddPeripheralToGroup extends CommandBase {
  private GroupSetting mSetting = null;
  private DKEndOfDeliverListener mListener = null;

  public CommandAddPeripheralToGroup(GroupSetting setting, DKEndOfDeliverListener listener) {
    mSetting = setting;
    mListener = listener;
  }

  @Override
  JSONObject setupCommandMessage() {
    JSONObject bodyMessage = new JSONObject();
    JSONArray macList = new JSONArray();
    try {
      bodyMessage.put("ObjectID", mSetting.getGroupId());

      // With a null device list the loop is skipped, and Peripherals is sent as an empty array
      // rather than left out.
      if (mSetting.getDeviceList() != null) {
        for (String addr : mSetting.getDeviceList()) {
          JSONObject obj = new JSONObject();
          obj.put("PMACAddress", addr);
          macList.put(obj);
        }
      }
      bodyMessage.put("Peripherals", macList);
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
    return CommandID.COMMAND_ID_ADD_PERIPHERAL_TO_GROUP.getName();
  }

  @Override
  DKEndOfDeliverListener getListener() {
    return mListener;
  }

  @Override
  Object getParam() {
    // The whole group setting becomes the request parameter on the result and in failure
    // callbacks.
    return mSetting;
  }
}
