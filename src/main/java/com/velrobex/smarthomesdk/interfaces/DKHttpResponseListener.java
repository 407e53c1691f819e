/*
 * Receives an HTTP reply as a raw JSON string, or only an integer error type on failure.
 */
package com.velrobex.smarthomesdk.interfaces;

public interface DKHttpResponseListener {

    void onSuccessResponse(String jsonString);

    void onErrorResponse(int errorType);
}
