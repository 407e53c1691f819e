/*
 * Declares the call that starts a BLE step: run a job's action on an executor, reporting to a
 * listener.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle;

import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.interfaces.DKBleJobListener;

import java.util.concurrent.ExecutorService;

public interface BleControl {

    void execute(ExecutorService executor, DKBleJob job, DKBleAction action, DKBleJobListener listener);
}
