/*
 * Builds the edit-group command from a GroupSetting. setupCommandMessage copies the group ID and
 * name into the JSON body, parseResponse maps the reply to GeneralResponseInfo, and getParam hands
 * the same setting object back.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GroupSetting;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

/**
 * Command for editing group information
 */
public class CommandEditGroup extends CommandBase {

    private GroupSetting mSetting = null;
    private DKEndOfDeliverListener mListener = null;

    /**
     * constructor that take parameters for group setting
     *
     * @param setting           {@link GroupSetting}
     * @param delivererListener target callback interface
     */
    public CommandEditGroup(GroupSetting setting, DKEndOfDeliverListener delivererListener) {
        // The setting is kept by reference, so changes the caller makes before the message is
        // built show up in it.
        mSetting = setting;
        mListener = delivererListener;

    }

    @Override
    JSONObject setupCommandMessage() {
        // The setting must not be null here, because its getters are called without a check.
        JSONObject json = new JSONObject();
        try {
            // The group ID goes under the generic key ObjectID. ID 5 with name "Kitchen" gives
            // {"ObjectID":5,"GroupName":"Kitchen"}.
            json.put("ObjectID", mSetting.getGroupId());
            json.put("GroupName", mSetting.getGroupName());
        } catch (JSONException e) {
            // The error is only logged, and any keys added before it are still returned.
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
        return CommandID.COMMAND_ID_EDIT_GROUP.getName();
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
