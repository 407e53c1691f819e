/*
 * Builds the request that adds a schedule job. Five values of the setting's schedule (gateway id,
 * sequence number, device id, task id and job information) are copied into a flat body under
 * GatewayID, ScheduleSEQNO, DeviceID, TaskID and JobInformation. CommandBase sends it and parses
 * the reply as a GeneralResponseInfo, with the setting as its request parameter.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.ScheduleSetting;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandAddScheduleJob extends CommandBase {
  private ScheduleSetting mSetting = null;
  private DKEndOfDeliverListener mListener = null;

  public CommandAddScheduleJob(ScheduleSetting info, DKEndOfDeliverListener listener) {
    mListener = listener;
    mSetting = info;
  }

  @Override
  JSONObject setupCommandMessage() {
    JSONObject bodyMessage = new JSONObject();
    try {
      // getSchedule() must not return null here; the resulting NullPointerException is not a
      // JSONException and leaves this method.
      bodyMessage.put("GatewayID", mSetting.getSchedule().getGatewayId());
      bodyMessage.put("ScheduleSEQNO", mSetting.getSchedule().getScheduleSeqNum());
      bodyMessage.put("DeviceID", mSetting.getSchedule().getDeviceId());
      bodyMessage.put("TaskID", mSetting.getSchedule().getTaskId());
      bodyMessage.put("JobInformation", mSetting.getSchedule().getJobInfo());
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
    return CommandID.COMMAND_ID_ADD_SCHEDULE_JOB.getName();
  }

  @Override
  DKEndOfDeliverListener getListener() {
    return mListener;
  }

  @Override
  Object getParam() {
    // The whole setting, not only its schedule, is what the listener gets back.
    return mSetting;
  }
}
