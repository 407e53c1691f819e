/*
 * Checked exception reporting that a link condition does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class LinkConditionNotExistException extends Exception {
    public LinkConditionNotExistException() {
        super("Condition Not Exist");
    }
}
