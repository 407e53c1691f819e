/*
 * Checked exception reporting an empty gateway info array, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class GatewayInfoArrayEmptyException extends Exception {
    public GatewayInfoArrayEmptyException() {
        super("Gateway Info Array Empty");
    }
}
