/*
 * Checked exception reporting an empty MAC address list, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class MacAddressListEmptyException extends Exception {
    public MacAddressListEmptyException() {
        super("Mac Address List is empty");
    }
}
