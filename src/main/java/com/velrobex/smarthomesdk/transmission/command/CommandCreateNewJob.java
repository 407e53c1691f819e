/*
 * Sends a batch of jobs to create in one request: each DKJobInfo becomes an object holding its
 * gateway id, device id, task id and job information, and all of them go, in list order, into a
 * "Data" array. The finished body is written to the debug log, replies are parsed with Gson into
 * CreateNewJobInfo, and getParam returns the same list given to the constructor.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.CreateNewJobInfo;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandCreateNewJob extends CommandBase {

    private List<DKJobInfo> mJobList = null;
    private DKEndOfDeliverListener mListener = null;

    public CommandCreateNewJob(List<DKJobInfo> jobList, DKEndOfDeliverListener listener) {
        mJobList = jobList;
        mListener = listener;
    }

    @Override
    JSONObject setupCommandMessage() {

        JSONObject message = new JSONObject();
        try {
            JSONArray array = new JSONArray();

            // One JSON object per list entry; an empty list sends "Data": []. mJobList must be
            // non-null, since the loop iterates it directly.
            for (DKJobInfo info : mJobList) {
                JSONObject jobObj = new JSONObject();

                jobObj.put("GatewayID", info.getGatewayId());
                jobObj.put("DeviceID", info.getDeviceId());
                jobObj.put("TaskID", info.getTaskId());
                jobObj.put("JobInformation", info.getJobInfo());
                array.put(jobObj);
            }
            message.put("Data", array);
        } catch (JSONException e) {
            ErrorLogger.logError(e);
        }
        // Logs the whole JSON body, including every job's information, at debug level.
        DKLog.D(TAG, "[setupCommandMessage] message = " + message.toString());
        return message;
    }

    @Override
    BaseResponseInfo parseResponse(String retString) {
        return new Gson().fromJson(retString, CreateNewJobInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_CREATE_NEW_JOB.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mJobList;
    }

}
