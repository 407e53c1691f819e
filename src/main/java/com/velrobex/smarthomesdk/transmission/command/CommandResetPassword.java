/*
 * Asks the server to start a password reset for one email address and reads the reply as a plain
 * BaseResponseInfo. It sends a GET with no JSON body. The email travels as a URL query parameter
 * appended to the base URL. The session token header supplied by the superclass is removed before
 * sending.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.http.HttpConnectionSetting;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;


public class CommandResetPassword extends CommandBase {
    private DKEndOfDeliverListener mListener = null;
    private String mEmail = null;

    /**
     * Instantiates a new command reset password.
     *
     * @param email    The email
     * @param listener the listener
     */
    public CommandResetPassword(String email, DKEndOfDeliverListener listener) {
        mListener = listener;
        mEmail = email;
    }

    @Override
    JSONObject setupCommandMessage() {
        // Null means there is no request body; the email is carried by constituteHttpUrl instead.
        return null;
    }

    @Override
    BaseResponseInfo parseResponse(String output) {
        return new Gson().fromJson(output, BaseResponseInfo.class);
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_RESET_PASSWORD.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mEmail;
    }

    @Override
    protected int getProtocolType() {
        return HttpConnectionSetting.PROTOCOL_GET;
    }

    @Override
    protected String constituteHttpUrl() {
        try {
            return super.constituteHttpUrl() + "?email=" + URLEncoder.encode(mEmail, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only converts the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected HashMap<String, String> setupHttpHeader() {
        // The base header is reused so every other entry stays as the superclass builds it.
        HashMap<String, String> header = super.setupHttpHeader();
        // No session exists yet when resetting a password
        header.remove("X-DK-Session-Token");
        return header;
    }
}
