/*
 * Holds the shared failure path for the listeners that extend it: an action code and a message,
 * with no separate error code.
 */
package com.velrobex.smarthomesdk.interfaces;

public interface DKResultListener {

    void onFailed(int action, String message);
}
