/*
 * Builds the logout request, which carries the device's push-notification registration. The device
 * type value and token go under a PushNotification object, and the reply is read as
 * GeneralResponseInfo. No user object travels with this command, so getParam has nothing to
 * return.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DeviceType;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandUserLogout extends CommandBase {
    private DKEndOfDeliverListener mListener = null;
    private String mDeviceToken = null;
    private DeviceType mDeviceType = null;

    public CommandUserLogout(DeviceType deviceType, String deviceToken, DKEndOfDeliverListener listener) {
        super();
        this.mListener = listener;
        this.mDeviceType = deviceType;
        this.mDeviceToken = deviceToken;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject parent = new JSONObject();
        JSONObject child = new JSONObject();

        try {
            // mDeviceType must not be null, because getValue is called on it directly. A null
            // token is simply left out, since put removes null-valued keys.
            child.put("DeviceType", mDeviceType.getValue());
            child.put("DeviceToken", mDeviceToken);

            parent.put("PushNotification", child);
        } catch (JSONException e) {
            ErrorLogger.log(e);
            // Returns null on a JSON error instead of a half-built body.
            return null;
        }

        return parent;
    }

    @Override
    BaseResponseInfo parseResponse(String jsonString) {
        return new Gson().fromJson(jsonString, GeneralResponseInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_USER_LOGOUT.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return null;
    }

}
