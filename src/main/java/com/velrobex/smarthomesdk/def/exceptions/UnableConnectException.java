/*
 * Checked exception for connection failures; the second constructor appends the given URL to the
 * message.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class UnableConnectException extends Exception {
    public UnableConnectException() {
        super("Unable to connection");
    }

    public UnableConnectException(String url) {
        super("Unable to connection" + url);
    }
}
