/*
 * Builds the request that renews a session token from an email and the previous hash code, and
 * maps the reply onto RenewSessionTokenInfo with Gson. The body nests both values under a
 * "ServerLogin" object. The HTTP header carries only the application id and API key read from
 * ServerConfigFactory. getParam returns the email, not the hash code.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.google.gson.Gson;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.RenewSessionTokenInfo;
import com.velrobex.smarthomesdk.transmission.serverconfig.ServerConfigFactory;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CommandRenewSessionToken extends CommandBase {
    private DKEndOfDeliverListener mListener = null;
    private String mEmail = null;
    private String mHashCode = null;

    /**
     * Instantiates a new command renew session token.
     *
     * @param email       the email
     * @param oldHashCode the oldHashCode
     * @param listener    the listener
     */
    public CommandRenewSessionToken(String email, String oldHashCode, DKEndOfDeliverListener listener) {
        mListener = listener;
        mEmail = email;
        mHashCode = oldHashCode;
    }

    @Override
    protected HashMap<String, String> setupHttpHeader() {
        // A fresh map is built instead of extending the superclass header, so it holds exactly the
        // two entries put below.
        HashMap<String, String> header = new HashMap<>();
        header.put("X-DK-Application-Id", ServerConfigFactory.getServerApplicationId());
        header.put("X-DK-API-Key", ServerConfigFactory.getServerApiKey());

        return header;
    }

    @Override
    JSONObject setupCommandMessage() {
        JSONObject jsonObject = new JSONObject();
        JSONObject loginJsonObject = new JSONObject();

        try {
            // A null email or hash code is dropped by org.json rather than sent as null, so the
            // nested object can lack that key.
            loginJsonObject.put("Email", mEmail);
            loginJsonObject.put("HashCode", mHashCode);
            // ServerLogin is attached only after both fields are set. If either put throws, the
            // outer object stays empty.
            jsonObject.put("ServerLogin", loginJsonObject);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        // The request carries login credentials, so its content is not logged
        DKLog.D(TAG, "[setupCommandMessage] request prepared");
        return jsonObject;
    }

    @Override
    BaseResponseInfo parseResponse(String output) {
        BaseResponseInfo info;
        Gson parser = new Gson();
        info = parser.fromJson(output, RenewSessionTokenInfo.class);
        return info;
    }

    @Override
    String getCommandName() {
        return CommandID.COMMAND_ID_RENEW_SESSION_TOKEN.getName();
    }

    @Override
    DKEndOfDeliverListener getListener() {
        return mListener;
    }

    @Override
    Object getParam() {
        return mEmail;
    }
}
