/*
 * Builds the delete-user command: the constructor stores the user ID, erase flag and callback, and
 * setupCommandMessage turns the ID and flag into the JSON body. parseResponse maps the reply to
 * GeneralResponseInfo, and the remaining overrides hand the name, listener and user ID back to
 * CommandBase.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

/**
 * Command to delete a user.
 */
public class CommandDeleteUser extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private int mUserID = 0;
    private boolean mEraseHistoryData = false;

    /**
     * constructor
     *
     * @param id                user ID, sent as the user to promote when positive
     * @param eraseData         whether all history data should be erased
     * @param delivererListener unified callback interface
     */
    public CommandDeleteUser(int id, boolean eraseData, DKEndOfDeliverListener delivererListener) {
        mEraseHistoryData = eraseData;
        mListener = delivererListener;
        mUserID = id;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject json = new JSONObject();
        // The flag travels as an integer, so true becomes 1 and false becomes 0.
        int convertedBool = (mEraseHistoryData == true) ? 1 : 0;
        try {
            // A zero or negative ID leaves PromoteUser out. For example, ID 7 with erase true
            // gives {"PromoteUser":7,"EraseAllHistoryData":1}, while ID 0 gives only
            // {"EraseAllHistoryData":1}.
            if (mUserID > 0) {
                json.put("PromoteUser", mUserID);
            }
            json.put("EraseAllHistoryData", convertedBool);
        } catch (JSONException e) {
            // A failed put is only logged, so the returned object may lack keys.
            ErrorLogger.logException(e);
        }
        return json;
    }

    @Override
    BaseResponseInfo parseResponse(String json) {
        Gson converter = new Gson();
        return converter.fromJson(json, GeneralResponseInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_DELETE_USER.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        // Returns the ID boxed as an Integer, and that includes 0 when no user was given.
        return mUserID;
    }
}
