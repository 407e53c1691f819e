/*
 * Checked exception; the default message reports a missing start or end time, and the second
 * constructor takes any message.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class BoundaryTimeNotExistException extends Exception {
    public BoundaryTimeNotExistException() {
        super("No StartTime or EndTime");
    }

    public BoundaryTimeNotExistException(String message) {
        super(message);
    }
}
