/*
 * Checked exception reporting that creating a task id failed, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class CreateTaskIdFailedException extends Exception {
    public CreateTaskIdFailedException() {
        super("Create TaskId Failed");
    }
}
