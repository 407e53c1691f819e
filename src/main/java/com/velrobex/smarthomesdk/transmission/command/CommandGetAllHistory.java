/*
 * Requests the history log, limited by a maximum event count read from a HistorySetting.
 * setupCommandMessage clamps that count and sends it as MaxEvent, and parseResponse maps the reply
 * to GetAllHistoryInfo. getParam returns the same setting, possibly changed by the clamp.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllHistoryInfo;
import com.velrobex.smarthomesdk.transmission.info.HistorySetting;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

/**
 * Command to get all history log
 */
public class CommandGetAllHistory extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private HistorySetting mSetting;

    /**
     * constructor
     *
     * @param setting           {@link HistorySetting}
     * @param delivererListener target callback interface
     */
    public CommandGetAllHistory(HistorySetting setting, DKEndOfDeliverListener delivererListener) {
        mListener = delivererListener;
        mSetting = setting;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject json = new JSONObject();
        // Counts above 100 or below 0 are replaced by 100 and written back into the caller's
        // setting. So 250 and -1 both become 100, while 0 and 50 pass unchanged.
        if (mSetting.getMaxEventNum() > MAX_EVENT_NUM || mSetting.getMaxEventNum() < 0) {
            mSetting.setMaxEventNum(MAX_EVENT_NUM);
        }
        try {
            // The value sent is the clamped one, so it always lies between 0 and 100.
            json.put("MaxEvent", mSetting.getMaxEventNum());
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
        return json;
    }

    @Override
    BaseResponseInfo parseResponse(String json) {
        Gson converter = new Gson();
        return converter.fromJson(json, GetAllHistoryInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_GET_ALL_HISTORY.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        // This is the same object whose count may have been rewritten while the message was being
        // built.
        return mSetting;
    }

    /**
     * Upper bound for MaxEvent, and also the value that replaces negative counts.
     */
    private static final int MAX_EVENT_NUM = 100;
}
