package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.EditGuestUserPermissionResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.EditPermissionSetting;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

/**
 * Command for editing guest user's permission
 */
public class CommandEditGuestUserPermission extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private EditPermissionSetting mSetting = null;
    private Gson mParser = null;

    /**
     * constructor that take parameters to edit permission
     *
     * @param setting           {@link EditPermissionSetting}
     * @param delivererListener target callback interface
     */
    public CommandEditGuestUserPermission(EditPermissionSetting setting, DKEndOfDeliverListener delivererListener) {
        // One parser instance both builds the request and parses the response for this command.
        mParser = new Gson();
        mSetting = setting;
        mListener = delivererListener;
    }

    @Override
    JSONObject setupCommandMessage() {
        // The setting is serialised to a string and parsed back. The message keys are whatever
        // Gson emits for EditPermissionSetting, and none are named here.
        String params = mParser.toJson(mSetting);
        try {
            return new JSONObject(params);
        } catch (JSONException e) {
            // A parse failure returns null, not a partial object as in the commands that build the
            // message key by key.
            ErrorLogger.logException(e);
        }
        return null;
    }

    @Override
    BaseResponseInfo parseResponse(String json) {
        // The response type is specific to this command, not GeneralResponseInfo.
        return mParser.fromJson(json, EditGuestUserPermissionResponseInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_EDIT_GUEST_USER_DEVICE_PERMISSION.getName();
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
