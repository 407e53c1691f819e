/*
 * Checked exception for overlong strings; the int constructor names the exceeded length in its
 * message.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class StringTooLongException extends Exception {

    public StringTooLongException() {
        super("The string is too long");
    }

    public StringTooLongException(int length) {
        super("The string is longer than " + length);
    }
}
