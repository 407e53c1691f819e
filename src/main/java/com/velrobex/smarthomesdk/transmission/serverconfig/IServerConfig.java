package com.velrobex.smarthomesdk.transmission.serverconfig;

/**
 * The cloud server and MQTT broker of one server category.
 */
public interface IServerConfig {

    String getServerUrl();

    String getApiVersion();

    String getServerApplicationId();

    String getServerApiKey();

    String getMQTTServerUrl();

    int getMQTTServerPort();
}
