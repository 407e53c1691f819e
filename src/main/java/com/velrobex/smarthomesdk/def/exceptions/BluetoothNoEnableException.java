/*
 * Checked exception carrying a fixed message that Bluetooth isn't enabled.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class BluetoothNoEnableException extends Exception {
    public BluetoothNoEnableException() {
        super("Bluetooth isn't enabled");
    }
}
