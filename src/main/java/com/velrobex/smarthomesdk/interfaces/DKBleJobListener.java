/*
 * Delivers one result per BLE job, keyed by device address and action, plus a separate completion
 * call with no arguments.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.info.DKBleAction;

public interface DKBleJobListener {

    void onBleJobResult(String address, DKBleAction action, int result, Object object);

    void onCompleted();

}
