/*
 * Reports a schedule action's success, or its failure with an integer error code and a message.
 */
package com.velrobex.smarthomesdk.interfaces;

public interface DKScheduleListener {

    void onSuccess(int action);

    void onFailed(int action, int errorCode, String message);

}
