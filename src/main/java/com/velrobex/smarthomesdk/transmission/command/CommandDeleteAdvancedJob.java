/*
 * Requests deletion of one advanced job by integer id, sent as the message's only field
 * "AdvObjID". The built body is written to the debug log. Replies are parsed with Gson into
 * AdvancedJobResponseInfo, and getParam returns the id boxed as an Integer.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.AdvancedJobResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.utils.DKLog;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandDeleteAdvancedJob extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private int mTargetAdvancedJobId;

    public CommandDeleteAdvancedJob(int targetAdvancedJobId,
                                    DKEndOfDeliverListener listener) {
        mTargetAdvancedJobId = targetAdvancedJobId;
        mListener = listener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject message = new JSONObject();
        try {

            // The id is sent exactly as given; no range check is made, so 0 or a negative value
            // goes out unchanged.
            message.put("AdvObjID", mTargetAdvancedJobId);
        } catch (JSONException e) {
            ErrorLogger.logError(e);
        }
        DKLog.D(TAG, "[setupCommandMessage] message = " + message.toString());
        return message;
    }

    @Override
    BaseResponseInfo parseResponse(String retString) {
        return new Gson().fromJson(retString, AdvancedJobResponseInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_DELETE_ADVANCED_JOB.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        // The primitive id is autoboxed to Integer because the return type is Object.
        return mTargetAdvancedJobId;
    }

}
