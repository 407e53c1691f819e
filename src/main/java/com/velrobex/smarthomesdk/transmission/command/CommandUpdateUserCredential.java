/*
 * Builds the server request that changes a user's login credentials from a DKUserInfo.
 * setupCommandMessage nests the old and new email and the old and new hash codes under a
 * ServerLogin object. parseResponse reads the reply into UpdateUserCredentialInfo with Gson. The
 * user info and listener given to the constructor are returned as they are by getParam and
 * getListener.
 */
package com.velrobex.smarthomesdk.transmission.command;

import android.text.TextUtils;
import com.google.gson.Gson;

import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateUserCredentialInfo;
import com.velrobex.smarthomesdk.utils.DKLog;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandUpdateUserCredential extends CommandBase {

    private DKEndOfDeliverListener mListener = null;
    private DKUserInfo mUserInfo = null;

    public CommandUpdateUserCredential(DKUserInfo info, DKEndOfDeliverListener listener) {
        super();
        mListener = listener;
        mUserInfo = info;
    }

    @Override
    JSONObject setupCommandMessage() {
        final JSONObject parent = new JSONObject();
        final JSONObject child = new JSONObject();

        try {
            // When isOnlyUpdatePassword is true, the current email goes out as OldEmail and
            // NewEmail is left out. Otherwise both the stored old email and the new email are
            // sent.
            if (isOnlyUpdatePassword(mUserInfo)) {
                child.put("OldEmail", mUserInfo.getEmail());
            } else {
                child.put("OldEmail", mUserInfo.getOldEmail());
                child.put("NewEmail", mUserInfo.getEmail());
            }
            // The password values sent are the hash codes, not the plain password fields that
            // isOnlyUpdatePassword checks.
            child.put("OldPassword", mUserInfo.getOldHashCode());
            child.put("NewPassword", mUserInfo.getHashCode());
            parent.put("ServerLogin", child);
        } catch (JSONException e) {
            // The error is only logged, so the caller gets whatever was built so far, possibly a
            // parent without ServerLogin.
            ErrorLogger.log(e);
        }

        return parent;
    }

    @Override
    BaseResponseInfo parseResponse(String responseJson) {
        BaseResponseInfo response = null;

        response = new Gson().fromJson(responseJson, UpdateUserCredentialInfo.class);

        return response;
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_UPDATE_USER_CREDENTIAL.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mUserInfo;
    }

    /**
     * Returns false only when email, old email, password and old password are all non-empty.
     * TextUtils.isEmpty treats null as empty, so if the old email is null the result is true and
     * only OldEmail is sent.
     */
    private boolean isOnlyUpdatePassword(DKUserInfo userInfo) {
        DKLog.D(TAG, "[isOnlyUpdatePassword] Entry");
        boolean useSameEmail = false;

        if (!TextUtils.isEmpty(userInfo.getEmail()) && !TextUtils.isEmpty(userInfo.getOldEmail()) &&
                !TextUtils.isEmpty(userInfo.getPassword()) && !TextUtils.isEmpty(userInfo.getOldPassword())) {
            DKLog.D(TAG, "[isOnlyUpdatePassword] Update Email");
            useSameEmail = false;
        } else {
            DKLog.D(TAG, "[isOnlyUpdatePassword] Leave");
            useSameEmail = true;
        }

        return useSameEmail;
    }
}
