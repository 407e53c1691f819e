/*
 * Template for the SDK's server commands. execute builds the headers, body and URL from the
 * subclass hooks, wraps them in an HttpConnectionSetting with this object as response listener,
 * and sends a DKHttpRequest. The HTTP layer then calls onSuccessResponse or onErrorResponse, which
 * forward a parsed result or an error status to the subclass's listener, tagged with the CommandID
 * looked up from the command name.
 */
package com.velrobex.smarthomesdk.transmission.command;

import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.interfaces.DKHttpResponseListener;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.http.DKHttpRequest;
import com.velrobex.smarthomesdk.transmission.http.HttpConnectionSetting;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.serverconfig.ServerConfigFactory;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ErrorLogger;

public abstract class CommandBase<T> implements DKHttpResponseListener {
  private static final String DK_URL_END_CHARACTER = ".php";
  protected static final String DK_CONTENT_TYPE_KEY = "content-type";
  protected static final String DK_CONTENT_TYPE = "application/json";
  protected static final String DK_ACCEPT_KEY = "Accept";
  protected static final String DK_APPLICATION_ID = "X-DK-Application-Id";
  protected static final String DK_API_KEY = "X-DK-API-Key";
  protected static final String DK_SESSION_TOKEN = "X-DK-Session-Token";
  /**
   * Taken from the runtime class, so log lines carry the concrete command's name, such as
   * CommandAddSubUser.
   */
  protected final String TAG = getClass().getSimpleName();

  protected HashMap<String, String> setupHttpHeader() {
    String sessionToken = null;
    // Without an initialized transmission controller, the exception is only logged and the
    // session-token header is put with a null value.
    try {
      sessionToken = DKTransmissionController.getInstance().getSessionToken();
    } catch (NotInitializedException e) {
      ErrorLogger.log(e);
    }

    HashMap<String, String> extraHeaderParameter = new HashMap<>();

    extraHeaderParameter.put(DK_APPLICATION_ID, ServerConfigFactory.getServerApplicationId());
    extraHeaderParameter.put(DK_API_KEY, ServerConfigFactory.getServerApiKey());
    extraHeaderParameter.put(DK_SESSION_TOKEN, sessionToken);
    extraHeaderParameter.put(DK_CONTENT_TYPE_KEY, DK_CONTENT_TYPE);
    extraHeaderParameter.put(DK_ACCEPT_KEY, DK_CONTENT_TYPE);
    return extraHeaderParameter;
  }

  abstract JSONObject setupCommandMessage();

  abstract BaseResponseInfo parseResponse(String responseJson);

  abstract T getParam();

  abstract String getCommandName();

  abstract DKEndOfDeliverListener getListener();

  protected int getProtocolType() {
    return HttpConnectionSetting.PROTOCOL_POST;
  }

  protected int getTimeout() {
    return 0;
  }

  /**
   * The result has the form <server URL>/<API version>/<command name>.php, so each subclass's
   * command name picks the server script.
   */
  protected String constituteHttpUrl() {
    StringBuilder serverUrl = new StringBuilder();
    serverUrl.append(ServerConfigFactory.getServerUrl())
            .append("/").append(ServerConfigFactory.getApiVersion()).append("/")
            .append(getCommandName()).append(DK_URL_END_CHARACTER);
    return serverUrl.toString();
  }

  /**
   * Final, so the order is fixed: header, body and URL are all computed before the request is
   * built, and this object is handed over as the response listener.
   */
  public final void execute() {
    HashMap<String, String> header = setupHttpHeader();
    JSONObject bodyMessage = setupCommandMessage();
    String url = constituteHttpUrl();


    HttpConnectionSetting httpSetting = new HttpConnectionSetting(
            getProtocolType(),
            url,
            header,
            bodyMessage,
            this);

    DKHttpRequest request = new DKHttpRequest(httpSetting);
    request.send();
  }

  @Override
  public void onSuccessResponse(String responseJson) {
    BaseResponseInfo result = null;
    DKLog.D(TAG, "[onSuccessResponse] response");
    result = parseResponse(responseJson);
    if (result == null) {
      DKLog.E(TAG, "[onSuccessResponse] result is null ");
    } else {
      result.setRequestParameter(getParam());
    }

    if (getListener() != null) {
      // searchCommandID maps the command name back to its CommandID, so one listener can tell
      // apart the replies of different commands.
      getListener().onDeliverSuccess(CommandID.searchCommandID(getCommandName()), result);
    } else {
      DKLog.W(TAG, "[onSuccessResponse] getListener is null");
    }
  }

  @Override
  public void onErrorResponse(int error) {
    DKLog.E(TAG, "[onErrorResponse] Http Status = "+ error);
    if (getListener() != null) {
      // On failure there is no result object, so the raw parameter from getParam is passed beside
      // the error status.
      getListener().onDeliverFailed(CommandID.searchCommandID(getCommandName()), error, getParam());
    } else {
      DKLog.W(TAG, "[onErrorResponse] getListener is null");
    }
  }
}
