/*
 * Checked exception reporting that a link execution does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class LinkExecutionNotExistException extends Exception {
    public LinkExecutionNotExistException() {
        super("Execution Not Exist");
    }
}
