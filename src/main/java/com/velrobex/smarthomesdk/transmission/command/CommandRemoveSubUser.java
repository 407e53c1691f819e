/*
 * Builds one request that removes several sub users and maps the reply onto RemoveSubUserInfo with
 * Gson. The list of user ids given at construction becomes a "Data" array with one {"ObjectID":
 * id} entry per id, in list order. The same list is returned by getParam.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.RemoveSubUserInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandRemoveSubUser extends CommandBase {
    private DKEndOfDeliverListener mListener = null;
    private List<Integer> mUserList = null;

    /**
     * Instantiates a new command remove sub user.
     *
     * @param userList a list of userId
     * @param listener the listener
     */
    public CommandRemoveSubUser(List<Integer> userList, DKEndOfDeliverListener listener) {
        mUserList = userList;
        mListener = listener;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject jsonObject = new JSONObject();

        // A null list yields an empty object with no "Data" key. An empty list instead yields
        // "Data": [].
        if (mUserList == null) {
            return jsonObject;
        }

        try {
            JSONArray array = new JSONArray();

            // Duplicates are kept, so [5, 5, 9] gives three entries. A null element is put as a
            // null Object, which org.json treats as removing the key, so that entry becomes {}.
            for (Integer objectId : mUserList) {
                JSONObject data = new JSONObject();
                data.put("ObjectID", objectId);
                array.put(data);
            }
            jsonObject.put("Data", array);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return jsonObject;
    }

    @Override
    BaseResponseInfo parseResponse(String output) {
        BaseResponseInfo info;
        Gson parser = new Gson();
        info = parser.fromJson(output, RemoveSubUserInfo.class);
        return info;
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_REMOVE_SUB_USER.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mUserList;
    }
}
