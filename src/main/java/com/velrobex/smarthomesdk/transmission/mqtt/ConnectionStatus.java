package com.velrobex.smarthomesdk.transmission.mqtt;

/**
 * enum representing the status of a connection of an
 * {@link org.eclipse.paho.android.service.MqttAndroidClient}
 */
public enum ConnectionStatus {
    /**
     * NONE is the status of a new MqttConnection before any connect.
     */
    CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED, ERROR, NONE
}
