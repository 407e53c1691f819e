/*
 * Checked exception reporting that no controller key data exists, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class NoControllerKeyDataExistException extends Exception {
    public NoControllerKeyDataExistException() {
        super("No Controller Key Data Exist");
    }
}
