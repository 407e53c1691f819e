/*
 * Checked exception reporting that a peripheral type does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class PeripheralTypeNotExistException extends Exception {
    public PeripheralTypeNotExistException() {
        super("Peripheral Type Not Exist");
    }
}
