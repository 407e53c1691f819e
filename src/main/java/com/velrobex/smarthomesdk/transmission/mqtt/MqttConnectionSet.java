package com.velrobex.smarthomesdk.transmission.mqtt;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;

/**
 * Manages a collection of Mqtt mqttConnection and provides access to them
 */
public class MqttConnectionSet {

    /**
     * Created lazily by the synchronized getInstance. The map methods themselves are not
     * synchronized.
     */
    private static MqttConnectionSet instance = null;

    private HashMap<String, MqttConnection> connections = null;

    private MqttConnectionSet() {
        connections = new HashMap<String, MqttConnection>();
    }

    /**
     * Factory get method for this class. Forces singleton behaviour on this
     * class as we need a single place where all callers can get access to
     * the list of mqttConnections.
     *
     * @return instance of MqttConnectionSet
     */
    public static synchronized MqttConnectionSet getInstance() {
        if (instance == null) {
            instance = new MqttConnectionSet();
        }
        return instance;
    }

    /**
     * Get the mqttConnection identified by this handle
     *
     * @param handle the string that identifies this mqttConnection
     * @return the mqttConnection identified by this connectionId
     */
    public MqttConnection getConnection(String handle) {
        // Returns null for an unknown handle. ActionListener relies on this to skip callbacks for
        // removed connections.
        return connections.get(handle);
    }

    /**
     * Add a new mqttConnection to the list
     *
     * @param mqttConnection the mqttConnection to add
     */
    public void addConnection(MqttConnection mqttConnection) {
        // Keyed by handle, so adding a second connection with the same handle replaces the first.
        connections.put(mqttConnection.handle(), mqttConnection);
    }

    public MqttAndroidClient createClient(Context context, String serverURI,
                                          String clientId) {
        return new MqttAndroidClient(context, serverURI, clientId);

    }

    /**
     * Access the connections
     *
     * @return <code>Map</code> of connections keyed by handle (in no particular order)
     */
    public Map<String, MqttConnection> getConnections() {
        // Returns the live map, so changes made through it affect the set directly.
        return connections;
    }

    /**
     * Remove the supplied mqttConnection from the list
     *
     * @param mqttConnection the mqttConnection to remove
     */
    public void removeConnection(MqttConnection mqttConnection) {
        // Removal is by handle, so any connection with an equal handle is removed.
        connections.remove(mqttConnection.handle());
    }

}
