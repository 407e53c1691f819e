/*
 * Checked exception with three message forms: a fixed default, a name followed by fixed text, or
 * two strings joined.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class NotInitializedException extends Exception {
    public NotInitializedException() {
        super("Not initialized.");
    }

    public NotInitializedException(String name) {
        super(name + "isn't initialized.");
    }

    public NotInitializedException(String detial1, String detail2) {
        super(detial1 + detail2);
    }
}
