/*
 * Builds the request that registers a stand-alone peripheral from a
 * DKLaunchStandAlonePeripheralInfo. Address, position, name, type, signal strength, battery,
 * firmware version and security key each go into one flat body key. CommandBase sends it and
 * parses the reply as a plain BaseResponseInfo, not a GeneralResponseInfo, and echoes the info
 * object back as the request parameter.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.info.DKLaunchStandAlonePeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandAddStandAlonePeripheral extends CommandBase {
  private DKLaunchStandAlonePeripheralInfo mPeripheralInfo = null;
  private DKEndOfDeliverListener mListener = null;

  public CommandAddStandAlonePeripheral(DKLaunchStandAlonePeripheralInfo peripheralInfo, DKEndOfDeliverListener listener) {
    mPeripheralInfo = peripheralInfo;
    mListener = listener;
  }

  @Override
  JSONObject setupCommandMessage() {
    JSONObject bodyMessage = new JSONObject();
    try {
      bodyMessage.put("PMACAddress", mPeripheralInfo.getMacAddress());
      bodyMessage.put("Longitude", mPeripheralInfo.getLongitude());
      bodyMessage.put("Latitude", mPeripheralInfo.getLatitude());
      bodyMessage.put("DeviceName", mPeripheralInfo.getName());
      // Type and signal strength are sent as their getValue() codes, so both getters must return
      // non-null objects; otherwise a NullPointerException escapes the JSONException handler.
      bodyMessage.put("DeviceType", mPeripheralInfo.getPeripheralType().getValue());
      bodyMessage.put("PSignalStr", mPeripheralInfo.getSignalStrength().getValue());
      bodyMessage.put("PBattery", mPeripheralInfo.getBattery());
      bodyMessage.put("FirmwareVersion", mPeripheralInfo.getFirmwareVersion());
      bodyMessage.put("SecurityKey", mPeripheralInfo.getSecurityKey());
    } catch (JSONException e) {
      ErrorLogger.log(e);
    }
    return bodyMessage;
  }

  @Override
  BaseResponseInfo parseResponse(String responseJson) {
    Gson json = new Gson();
    // Gson drops reply fields that BaseResponseInfo does not declare.
    return json.fromJson(responseJson, BaseResponseInfo.class);
  }

  @Override
  String getCommandName() {
    return CommandID.COMMAND_ID_ADD_STANDALONE_PERIPHERAL.getName();
  }

  @Override
  DKEndOfDeliverListener getListener() {
    return mListener;
  }

  @Override
  Object getParam() {
    return mPeripheralInfo;
  }
}
