/*
 * Checked exception reporting that no repeat days were given, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class RepeatDaysEmptyException extends Exception {
    public RepeatDaysEmptyException() {
        super("No Repeat Days");
    }
}
