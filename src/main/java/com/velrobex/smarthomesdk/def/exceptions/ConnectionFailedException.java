/*
 * Checked exception with a fixed message reporting a failed MQTT connection.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class ConnectionFailedException extends Exception {
    public ConnectionFailedException() {
        super("MqttConnection Failed");
    }
}
