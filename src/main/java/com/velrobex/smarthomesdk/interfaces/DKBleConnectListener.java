/*
 * Two callbacks with no arguments signal that a BLE link came up or dropped.
 */
package com.velrobex.smarthomesdk.interfaces;

public interface DKBleConnectListener {

    void onConnected();

    void onDisconnected();
}
