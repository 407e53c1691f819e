/*
 * Checked exception reporting that a gateway does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class GatewayNotExistException extends Exception {
    public GatewayNotExistException() {
        super("Gateway Not Exist");
    }
}
