/*
 * Answers a registration check with a boolean, or fails through the inherited onFailed.
 */
package com.velrobex.smarthomesdk.interfaces;

public interface DKInspectRegisteredListener extends DKResultListener {
    void onSuccess(boolean isRegistered);
}
