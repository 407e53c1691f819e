/*
 * Checked exception for a name already in use; a caller may supply its own message instead.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class DuplicateNameException extends Exception {
    public DuplicateNameException() {
        super("The name is already in use.");
    }

    public DuplicateNameException(String message) {
        super(message);
    }
}
