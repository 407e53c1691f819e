/*
 * Sends one HttpConnectionSetting through the DKHttpConnection singleton and turns Volley's
 * callbacks into calls on the setting's DKHttpResponseListener. A success passes the reply as a
 * string. An error passes the HTTP status code, or TRANSFER_UNKNOWN_FAILED when no response
 * arrived.
 */
package com.velrobex.smarthomesdk.transmission.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.utils.DKLog;

import org.json.JSONObject;

public class DKHttpRequest {
    private static final String TAG = "DKHttpRequest";
    private HttpConnectionSetting mHttpSetting = null;
    private Response.Listener<JSONObject> mResponseListener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            DKLog.D(TAG, "[onResponse] response = " + response.toString());
            // The listener is read from the setting when the callback runs, so a setListener call
            // made after send still takes effect.
            if (mHttpSetting.getListener() != null) {
                mHttpSetting.getListener().onSuccessResponse(response.toString());
            }
        }
    };

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DKLog.E(TAG, "[onErrorResponse] message :  " + error.getMessage());
            if(mHttpSetting.getListener() == null) {
                return ;
            }
            
            if(error != null && error.networkResponse != null) {
                mHttpSetting.getListener().onErrorResponse(error.networkResponse.statusCode);
            } else {
                mHttpSetting.getListener().onErrorResponse(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue());
            }
        }
    };
    
    public DKHttpRequest(HttpConnectionSetting httpSetting) {
        this.mHttpSetting = httpSetting;
    }
    
    /**
     * If initHttpConnection has not run yet, nothing is sent and no listener is ever called.
     */
    public void send() {
        if (DKHttpConnection.getInstance() != null) {
            DKHttpConnection.getInstance().sendJsonRequest(mHttpSetting, mResponseListener, mErrorListener);
        }
    }
}
