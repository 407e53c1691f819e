/*
 * Reports a BLE transfer's integer result with the UUID and data bytes.
 */
package com.velrobex.smarthomesdk.interfaces;

public interface DKBleTransmitListener {

    /**
     * Zero means success; each failure is a distinct negative code from -1 to -3.
     */
    int STATUS_OK = 0;
    int STATUS_ERROR = -1;
    int NO_CHARACTERISTIC = -2;
    int NO_UUID = -3;

    void onResult(int result, String uuidAddress, byte[] data);


}
