/*
 * Signals success with no payload; failures arrive through the inherited onFailed(action,
 * message).
 */
package com.velrobex.smarthomesdk.interfaces;

public interface DKSimpleResultListener extends DKResultListener {
    void onSuccess();
}
