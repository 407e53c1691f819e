/*
 * Checked exception reporting that no controller data exists, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class NoControllerDataExistException extends Exception {
    public NoControllerDataExistException() {
        super("No Controller Data Exist");
    }
}
