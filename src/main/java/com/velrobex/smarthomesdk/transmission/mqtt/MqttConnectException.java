/*
 * Checked exception for a failed MQTT connect; the no-argument form uses a fixed message.
 */
package com.velrobex.smarthomesdk.transmission.mqtt;

public class MqttConnectException extends Exception {
    public MqttConnectException() {
        super("MQTT connect exception");
    }

    public MqttConnectException(String msg) {
        super(msg);
    }
}
