/*
 * Tracks a BLE scan's start, finish and failure; discoveries arrive either as a raw device with
 * RSSI and record strings or as a parsed DKBleDeviceInfo.
 */
package com.velrobex.smarthomesdk.interfaces;

import android.bluetooth.BluetoothDevice;

import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;

public interface DKBleScanListener {

    void onScanStart();

    void onScanFinished();

    void onDeviceDiscovery(BluetoothDevice device, int rssi, String[] record);

    void onDeviceDiscovery(DKBleDeviceInfo info);

    void onScanFailed();
}
