/*
 * Builds the create-group request body: the setting's group name plus, when the setting holds at
 * least one peripheral address, a "Peripherals" array with one object per address. Replies are
 * parsed with Gson into the general response type. The listener and setting passed to the
 * constructor are handed back unchanged through getListener and getParam.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GroupSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandCreateGroup extends CommandBase {

    private GroupSetting mSetting = null;
    private DKEndOfDeliverListener mListener = null;

    public CommandCreateGroup(GroupSetting setting, DKEndOfDeliverListener listener) {
        mSetting = setting;
        mListener = listener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject message = new JSONObject();
        JSONObject deviceObj;
        JSONArray deviceList = new JSONArray();
        try {
            // The array is filled only when hasDeviceList is true, so a null or empty list yields
            // no "Peripherals" key rather than an empty array; e.g. addresses ["A","B"] give
            // [{"PMACAddress":"A"},{"PMACAddress":"B"}].
            if (hasDeviceList()) {
                for (String pmac : mSetting.getDeviceList()) {
                    deviceObj = new JSONObject();
                    deviceObj.put("PMACAddress", pmac);
                    deviceList.put(deviceObj);
                }
            }
            message.put("GroupName", mSetting.getGroupName());
            if (hasDeviceList()) {
                message.put("Peripherals", deviceList);
            }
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
        return CommandID.COMMAND_ID_CREATE_GROUP.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mSetting;
    }


    /**
     * True only for a non-null setting whose device list is non-null and has at least one entry;
     * setupCommandMessage checks it both before building the array and before attaching it.
     */
    private boolean hasDeviceList() {
        return (mSetting != null && mSetting.getDeviceList() != null && mSetting.getDeviceList().size() > 0);
    }

}
