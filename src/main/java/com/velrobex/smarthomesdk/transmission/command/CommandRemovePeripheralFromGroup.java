/*
 * Builds the request that removes peripherals from one group and reads the reply. The GroupSetting
 * given at construction supplies the group id and the peripheral MAC addresses for the body, and
 * getParam returns that same setting. The listener is stored unchanged and handed back through
 * getListener. Gson maps the reply onto GeneralResponseInfo.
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

public class CommandRemovePeripheralFromGroup extends CommandBase {
    private GroupSetting mSetting = null;
    private DKEndOfDeliverListener mListener = null;

    /**
     * Instantiates a new Command removePeripheralFromGroup.
     *
     * @param groupSetting the group setting
     * @param listener     the listener
     */
    public CommandRemovePeripheralFromGroup(GroupSetting groupSetting, DKEndOfDeliverListener listener) {
        mSetting = groupSetting;
        mListener = listener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            // The setting must be non-null. Only JSONException is caught, so a null setting throws
            // NullPointerException out of this method.
            jsonObject.put("ObjectID", mSetting.getGroupId());
            // A null device list sends "Peripherals": [], the same as an empty list, because the
            // array is put regardless. Three addresses give three {"PMACAddress": ...} entries, in
            // list order, and duplicates are kept.
            if (mSetting.getDeviceList() != null) {
                for (String pMacAddress : mSetting.getDeviceList()) {
                    JSONObject object = new JSONObject();
                    object.put("PMACAddress", pMacAddress);
                    array.put(object);
                }
            }
            jsonObject.put("Peripherals", array);
        } catch (JSONException e) {
            // The error is only logged, and the partly filled object is still returned.
            ErrorLogger.log(e);
        }

        return jsonObject;

    }

    @Override
    BaseResponseInfo parseResponse(String output) {
        BaseResponseInfo info;
        Gson parser = new Gson();
        // Gson returns null for a null output and throws JsonSyntaxException on malformed JSON,
        // and neither is caught here.
        info = parser.fromJson(output, GeneralResponseInfo.class);
        return info;
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_REMOVE_PERIPHERAL_FROM_GROUP.getName();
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
