/*
 * Checked exception whose fixed message says the account has no group.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class NoGroupException extends Exception {
    public NoGroupException() {
        super("No Group in this account.");
    }
}
