/*
 * Requests removal of one shared permission, identified by the integer id under "SharedObjectID",
 * the message's only field. Replies are parsed with Gson into the general response type. The
 * command name is taken from the guest-user device permission entry of CommandID, and getParam
 * returns the id boxed as an Integer.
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

public class CommandDeleteGuestUserPermission extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private int mSharedId = 0;

    public CommandDeleteGuestUserPermission(int sharedId,
                                            DKEndOfDeliverListener listener) {
        mSharedId = sharedId;
        mListener = listener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject message = new JSONObject();
        try {
            // The value passed to the constructor, including 0 or a negative number, is sent
            // without any check.
            message.put("SharedObjectID", mSharedId);

        } catch (JSONException e) {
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
        return CommandID.COMMAND_ID_DELETE_GUEST_USER_DEVICE_PERMISSION.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mSharedId;
    }
}
