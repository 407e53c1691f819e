/*
 * Callback contract for connection-status changes, arriving messages and completed deliveries.
 */
package com.velrobex.smarthomesdk.transmission.mqtt;

public interface MqttEventListener {

    void ConnectionStatusChange(ConnectionStatus oldStatus, ConnectionStatus newStatus);

    void messageArrived(String topic, String message);

    void deliveryComplete();
}
