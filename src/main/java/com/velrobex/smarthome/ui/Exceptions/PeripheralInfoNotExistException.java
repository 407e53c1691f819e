/*
 * Checked exception reporting that peripheral info does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class PeripheralInfoNotExistException extends Exception {
    public PeripheralInfoNotExistException() {
        super("Peripheral Info Not Exist");
    }
}
