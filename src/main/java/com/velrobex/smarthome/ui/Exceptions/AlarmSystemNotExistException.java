/*
 * Checked exception reporting that the alarm system does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class AlarmSystemNotExistException extends Exception {
    public AlarmSystemNotExistException() {
        super("Alarm System Not Exist");
    }
}
