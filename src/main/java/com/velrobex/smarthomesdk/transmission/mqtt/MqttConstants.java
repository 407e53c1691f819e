package com.velrobex.smarthomesdk.transmission.mqtt;

/**
 * Class which contains the constants for the MQTT Client.
 */
public class MqttConstants {

    /**
     * The property name for the Mqtt mqttConnection status.
     */
    static final String ConnectionStatusProperty = "connectionStatus";

    /**
     * The property name for the Mqtt publish/subscribe status.
     */
    static final String ActionStatusProperty = "actionStatus";

    /**
     * The property name for the Mqtt message update.
     */
    static final String MessageStatusProperty = "messageUpdate";

}
