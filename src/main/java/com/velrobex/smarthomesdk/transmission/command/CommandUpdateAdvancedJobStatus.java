/*
 * Builds one request that updates the status of several advanced jobs and maps the reply onto
 * UpdateAdvancedJobStatusInfo with Gson. Each UpdateAdvancedJobSetting in the list becomes one
 * entry of the "Data" array, holding the job id, the owning object id and the status value. The
 * job type only decides which key the object id is stored under. getParam returns the same list
 * given at construction.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.AdvancedJobType;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateAdvancedJobSetting;
import com.velrobex.smarthomesdk.transmission.info.UpdateAdvancedJobStatusInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandUpdateAdvancedJobStatus extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private List<UpdateAdvancedJobSetting> mList = null;

    /**
     * Instantiates a command which requests to update status of advanced JOBs
     *
     * @param list     A list of {@link com.velrobex.smarthomesdk.transmission.info.UpdateAdvancedJobSetting}, each
     *                 has an object id, a job id, job type and status
     * @param listener the listener
     */
    public CommandUpdateAdvancedJobStatus(List<UpdateAdvancedJobSetting> list,
                                          DKEndOfDeliverListener listener) {
        mList = list;
        mListener = listener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // A null list sends "Data": [], the same as an empty list.
            if (mList != null) {
                for (UpdateAdvancedJobSetting setting : mList) {
                    JSONObject obj = new JSONObject();
                    // For example, a peripheral job with id 7, object id 12 and status value v
                    // gives {"AdvObjID": 7, "GatewayID": 12, "JobStatus": v}. Any other job type
                    // puts 12 under "UserObjectID".
                    obj.put("AdvObjID", setting.getAdvancedJobId());
                    // Peripheral jobs are keyed by gateway, others by user object
                    obj.put(setting.getJobType()== AdvancedJobType.PERIPHERAL?"GatewayID":"UserObjectID",
                            setting.getObjectId());
                    // Each setting and its status must be non-null. Otherwise NullPointerException
                    // escapes, since only JSONException is caught.
                    obj.put("JobStatus", setting.getStatus().getValue());
                    jsonArray.put(obj);
                }
            }
            jsonObject.put("Data", jsonArray);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return jsonObject;
    }

    @Override
    BaseResponseInfo parseResponse(String output) {
        return new Gson().fromJson(output, UpdateAdvancedJobStatusInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_UPDATE_ADVANCED_JOB_STATUS.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mList;
    }
}
