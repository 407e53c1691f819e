/*
 * Checked exception with a fixed message saying the service isn't connected.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class ServiceNotConnectedException extends Exception {
    public ServiceNotConnectedException() {
        super("Service doesn't connect");
    }
}
