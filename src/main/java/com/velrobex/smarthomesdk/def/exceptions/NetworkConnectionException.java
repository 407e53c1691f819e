/*
 * Checked exception with a fixed message reporting a network problem.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class NetworkConnectionException extends Exception {
    public NetworkConnectionException() {
        super("Network problem");
    }
}
