/*
 * Reports BLE device service discovery, connection, disconnection and characteristic changes; only
 * the change callback carries data, the Android characteristic object itself.
 */
package com.velrobex.smarthomesdk.interfaces;

import android.bluetooth.BluetoothGattCharacteristic;

public interface DKBleDeviceStatusListener {

    void onBLeDeviceServiceDiscovered();

    void onBleDeviceCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    void onBleDeviceConnected();

    void onBleDeviceDisconnected();
}
