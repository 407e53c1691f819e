package com.velrobex.smarthomesdk.interfaces;

import com.android.volley.Response;
import com.velrobex.smarthomesdk.transmission.http.HttpConnectionSetting;

/**
 * HTTP transport built on Volley. sendJsonRequest takes a raw Response.Listener, so the response
 * type is not checked at compile time. sendStringRequest takes no listener at all.
 */
public interface IHttpConnection {

    /**
     * Cancel all http request.
     */
    void cancelAllHttpRequest();

    /**
     * Set http timeout.
     *
     * @param timeout HTTP timeout
     */
    void setHttpTimeout(int timeout);

    /**
     * Send JSON org request for get method.
     *
     * @param setting  The information of HTTP connection.
     * @param response Listener for return parsing JSON org result.
     * @param error    An interface definition for a callback to be invoked when a Volley request
     *                 encounters an error.
     */
    void sendJsonRequest(HttpConnectionSetting setting, Response.Listener response, Response.ErrorListener error);

    /**
     * Send JSON String request for POST method.
     *
     * @param setting The information of HTTP connection.
     */
    void sendStringRequest(final HttpConnectionSetting setting);
}
