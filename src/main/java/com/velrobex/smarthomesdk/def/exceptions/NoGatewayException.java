/*
 * Checked exception whose fixed message says the account has no gateway.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class NoGatewayException extends Exception {
    public NoGatewayException() {
        super("No Gateway in this account");
    }
}
