/*
 * Builds the request that checks a MAC address with the server, choosing the body key from the
 * device type in the setting. The reply is parsed into CheckMacAddressInfo, and the setting is
 * echoed back as the request parameter.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DeviceType;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.CheckMacAddressInfo;
import com.velrobex.smarthomesdk.transmission.info.CheckMacAddressSetting;
import com.velrobex.smarthomesdk.utils.DKLog;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandCheckMacAddress extends CommandBase {
  private DKEndOfDeliverListener mListener = null;
  private final CheckMacAddressSetting mSetting;

  public CommandCheckMacAddress(CheckMacAddressSetting setting,
                                DKEndOfDeliverListener listener) {
    mListener = listener;
    mSetting = setting;
  }

  @Override
  JSONObject setupCommandMessage() {
    JSONObject bodyMessage = new JSONObject();
    try {
      String key = null;
      String value = null;
      // A gateway type yields {"GMAC": mac} and a peripheral type yields {"PMAC": mac}. Any other
      // type, including null, is logged and returns an empty body, which execute still sends.
      if (mSetting.getType() == DeviceType.DEVICE_GATEWAY) {
        key = "GMAC";
        value = mSetting.getMacAddress();
      } else if (mSetting.getType() == DeviceType.DEVICE_PERIPHERAL) {
        key = "PMAC";
        value = mSetting.getMacAddress();
      }else {
        DKLog.W(TAG, "Undefined behavior type = "+ mSetting.getType());
        return bodyMessage;
      }
      // key is never null here, because the unknown-type branch returns before reaching this put.
      bodyMessage.put(key, value);
    } catch (JSONException e) {
      ErrorLogger.log(e);
    }
    return bodyMessage;
  }

  @Override
  BaseResponseInfo parseResponse(String responseJson) {
    Gson json = new Gson();
    return json.fromJson(responseJson, CheckMacAddressInfo.class);
  }

  @Override
  String getCommandName() {
    return CommandID.COMMAND_ID_CHECK_MAC_ADDRESS.getName();
  }

  @Override
  DKEndOfDeliverListener getListener() {
    return mListener;
  }

  @Override
  Object getParam() {
    // The setting is returned whole, so the listener gets both the address and the type that was
    // checked.
    return mSetting;
  }
}
