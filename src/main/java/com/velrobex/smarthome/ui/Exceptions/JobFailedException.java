/*
 * Checked exception reporting that a job failed, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class JobFailedException extends Exception {
    public JobFailedException() {
        super("Job Failed");
    }
}
