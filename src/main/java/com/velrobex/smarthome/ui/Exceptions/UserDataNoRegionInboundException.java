/*
 * Checked exception reporting that user data has no region inbound, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class UserDataNoRegionInboundException extends Exception {
    public UserDataNoRegionInboundException() {
        super("User Data No Region Inbound");
    }
}
