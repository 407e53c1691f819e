/*
 * Checked exception reporting an empty peripheral info array, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class PeripheralInfoArrayEmptyException extends Exception {
    public PeripheralInfoArrayEmptyException() {
        super("Peripheral Info Array Empty");
    }
}
