/*
 * Checked exception for invalid parameters, with a default message or a caller-supplied one.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class InvalidParameterException extends Exception {
    public InvalidParameterException() {
        super("Invalid parameter");
    }

    public InvalidParameterException(String message) {
        super(message);
    }
}
