/*
 * Requests deletion of one scheduled job. Five fields are read from the schedule held by the
 * ScheduleSetting and written at the top level of the message: gateway id, schedule sequence
 * number, device id, task id and job information. Replies are parsed with Gson into the general
 * response type, and getParam returns the whole setting.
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

public class CommandDeleteScheduleJob extends CommandBase {

    private ScheduleSetting mSetting = null;
    private DKEndOfDeliverListener mListener = null;

    public CommandDeleteScheduleJob(ScheduleSetting setting, DKEndOfDeliverListener listener) {
        mListener = listener;
        mSetting = setting;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject message = new JSONObject();
        try {
            // Both mSetting and its getSchedule() result must be non-null; each put calls
            // getSchedule() again rather than keeping it in a local.
            message.put("GatewayID", mSetting.getSchedule().getGatewayId());
            message.put("ScheduleSEQNO", mSetting.getSchedule().getScheduleSeqNum());
            message.put("DeviceID", mSetting.getSchedule().getDeviceId());
            message.put("TaskID", mSetting.getSchedule().getTaskId());
            message.put("JobInformation", mSetting.getSchedule().getJobInfo());
        } catch (JSONException e) {
            // Keys written before the failing put remain in the returned message; the rest are
            // missing.
            ErrorLogger.logError(e);
        }

        return message;
    }

    @Override
    BaseResponseInfo parseResponse(String retString) {
        return new Gson().fromJson(retString, GeneralResponseInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_DELETE_SCHEDULE_JOB.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mSetting;
    }
}
