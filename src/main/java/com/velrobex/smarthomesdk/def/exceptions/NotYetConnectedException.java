/*
 * Checked exception whose message is simply its own class name.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class NotYetConnectedException extends Exception {
    public NotYetConnectedException() {
        super("NotYetConnectedException");
    }
}
