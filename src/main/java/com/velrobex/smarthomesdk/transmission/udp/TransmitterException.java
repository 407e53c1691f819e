/*
 * Checked exception for failed sends; Transmitter throws it when no socket exists and uses it to
 * wrap IOExceptions as the cause.
 */
package com.velrobex.smarthomesdk.transmission.udp;

/**
 * Wraps exceptions during Intent Transmission
 */
public class TransmitterException extends Exception {

    public TransmitterException(String message, Throwable cause) {
        super(message, cause);
    }

    public TransmitterException(String message) {
        super(message);
    }

}
