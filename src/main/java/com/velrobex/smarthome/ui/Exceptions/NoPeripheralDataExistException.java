/*
 * Checked exception reporting that no peripheral data exists, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class NoPeripheralDataExistException extends Exception {
    public NoPeripheralDataExistException() {
        super("No Peripheral Data Exist");
    }
}
