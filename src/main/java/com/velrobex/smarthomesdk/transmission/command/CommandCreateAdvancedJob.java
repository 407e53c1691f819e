/*
 * Builds the request that creates an advanced job from condition and execution lists. The target
 * job id goes out unchanged as AdvObjID, even when it is 0. Each SmartJobCondition becomes one
 * entry of Conditions and each SmartJobExecution one entry of Executions, in list order.
 * CommandBase sends it and parses the reply as an AdvancedJobResponseInfo.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.AdvancedJobResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.SmartJobCondition;
import com.velrobex.smarthomesdk.transmission.info.SmartJobExecution;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandCreateAdvancedJob extends CommandBase {
    private List<SmartJobExecution> mExecutionList = null;
    private List<SmartJobCondition> mConditionList = null;
    private DKEndOfDeliverListener mListener = null;
    private int mTargetAdvancedJobId = 0;

    public CommandCreateAdvancedJob(int targetId, List<SmartJobCondition> conditionList, List<SmartJobExecution> executionList, DKEndOfDeliverListener listener) {
        mTargetAdvancedJobId = targetId;
        mListener = listener;
        mExecutionList = executionList;
        mConditionList = conditionList;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject bodyMessage = new JSONObject();
        try {
            bodyMessage.put("AdvObjID", mTargetAdvancedJobId);
            JSONArray jobCondition = new JSONArray();
            // A null list gives an empty array, so Conditions and Executions are both present in
            // any body built without a JSONException.
            if (mConditionList != null) {
                for (SmartJobCondition job : mConditionList) {
                    JSONObject obj = new JSONObject();
                    // Gateway and user ids are sent only when positive. For example, gateway id 0
                    // with user id 7 gives {"UserObjectID": 7, "JobCondition": ...}.
                    if (job.getGatewayId() > 0) {
                        obj.put("GatewayID", job.getGatewayId());
                    }

                    if (job.getUserId() > 0) {
                        obj.put("UserObjectID", job.getUserId());
                    }
                    obj.put("JobCondition", job.getJobCondition());
                    jobCondition.put(obj);
                }
            }

            bodyMessage.put("Conditions", jobCondition);

            JSONArray execution = new JSONArray();
            if (mExecutionList != null) {
                for (SmartJobExecution job : mExecutionList) {
                    JSONObject obj = new JSONObject();
                    // Unlike conditions, every execution carries GatewayID, even when it is 0 or
                    // negative.
                    obj.put("GatewayID", job.getGatewayId());
                    obj.put("JobExecution", job.getExecutiveAction());
                    execution.put(obj);
                }
            }

            bodyMessage.put("Executions", execution);

        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return bodyMessage;
    }

    @Override
    BaseResponseInfo parseResponse(String responseJson) {
        Gson json = new Gson();
        return (BaseResponseInfo) json.fromJson(responseJson, AdvancedJobResponseInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_CREATE_ADVANCED_JOB.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        // No parameter is echoed back, so the result's request parameter and the parameter given
        // to onDeliverFailed are both null.
        return null;
    }
}
