/*
 * Checked exception reporting that a schedule job does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class ScheduleJobNotExistException extends Exception {
    public ScheduleJobNotExistException() {
        super("Schedule Job Not Exsit");
    }
}
