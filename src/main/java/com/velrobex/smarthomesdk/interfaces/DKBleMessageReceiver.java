/*
 * Receives a BLE message type together with the device address it concerns.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.DKBleMessageType;

public interface DKBleMessageReceiver {

    void onReceive(DKBleMessageType dataType, String address);
}
