/*
 * Checked exception for discovery failures, created with a message alone or with the underlying
 * exception as its cause.
 */
package com.velrobex.smarthomesdk.transmission.udp;

public class DiscoveryException extends Exception {

    public DiscoveryException(String message, Exception cause) {
        super(message, cause);
    }

    public DiscoveryException(String message) {
        super(message);
    }
}
