/*
 * A singleton that drives Paho MQTT clients through an opaque handle. The handle is a random UUID
 * and serves as the key both in MqttConnectionSet and in this class's listener map. The call order
 * is: createNewConnection stores an unconnected connection and returns the handle,
 * registerEventListener may attach a callback, connect starts the asynchronous connect, subscribe
 * works only once the connection reports itself connected, and disconnect ends it. The results of
 * the asynchronous calls go to ActionListener instances tagged with the handle, while status and
 * message changes reach the callback as property-change events.
 */
package com.velrobex.smarthomesdk.transmission.mqtt;

import android.content.Context;
import android.text.TextUtils;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.utils.DKLog;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Creates the Paho connections (kept in MqttConnectionSet under a handle of their own), connects,
 * subscribes and disconnects them, and passes their status changes and messages to one
 * MqttEventListener per handle. Connections use tcp://host:port with the client id as user name
 * and the given token as password.
 */
public class MqttManager {

    private static final String TAG = "MqttManager";
    /**
     * Every subscription uses MQTT QoS 1, which is at-least-once delivery, so a message may arrive
     * more than once.
     */
    private static final int SUBSCRIBE_QOS = 1;

    /**
     * This is created lazily inside getInstance, which is synchronized on the class, so only one
     * instance is ever made.
     */
    private static MqttManager sInstance = null;

    /**
     * This holds at most one adapter per handle. It is kept so the same listener object can later
     * be removed from the connection.
     */
    private final Map<String, PropertyChangeListener> mEventListeners = new HashMap<>();

    private MqttManager() {
    }

    public static synchronized MqttManager getInstance() {
        if (sInstance == null) {
            sInstance = new MqttManager();
        }
        return sInstance;
    }

    /**
     * Sets up a connection without connecting it and returns its handle.
     */
    public String createNewConnection(Context context, String host, int port, String clientId, String jwt)
            throws InvalidParameterException, MqttConnectException {
        // jwt may be null, in which case no password is set. Host and clientId must not be empty,
        // and port must be positive.
        if (context == null || TextUtils.isEmpty(host) || TextUtils.isEmpty(clientId) || port <= 0) {
            throw new InvalidParameterException();
        }
        // Because the handle is random, two connections with the same client id still get
        // different handles.
        String handle = UUID.randomUUID().toString();
        MqttConnection connection;
        try {
            // An IllegalArgumentException from createConnection is rethrown as
            // MqttConnectException, keeping its message.
            connection = MqttConnection.createConnection(clientId, handle, host, port, context, false);
        } catch (IllegalArgumentException e) {
            throw new MqttConnectException(e.getMessage());
        }
        MqttConnectOptions options = new MqttConnectOptions();
        // With a clean session, MQTT brokers keep no subscriptions across connects, so topics must
        // be subscribed again after every connect.
        options.setCleanSession(true);
        options.setUserName(clientId);
        if (jwt != null) {
            options.setPassword(jwt.toCharArray());
        }
        connection.addConnectionOptions(options);
        connection.getClient().setCallback(new MqttCallbackHandler(handle));
        // Only from this point can the handle be found. Until then, connect, subscribe and
        // disconnect throw InvalidParameterException for it.
        MqttConnectionSet.getInstance().addConnection(connection);
        DKLog.D(TAG, "[createNewConnection] " + host + ":" + port + " handle = " + handle);
        return handle;
    }

    public void connect(String handle) throws InvalidParameterException, MqttException {
        MqttConnection connection = getConnection(handle);
        // The status is set to CONNECTING before the asynchronous call starts, so listeners see it
        // change before any result arrives.
        connection.changeConnectionStatus(ConnectionStatus.CONNECTING);
        connection.getClient().connect(connection.getConnectionOptions(), null,
                new ActionListener(ActionListener.Action.CONNECT, handle));
    }

    /**
     * Returns without doing anything when the handle is unknown or the callback is null.
     */
    public void registerEventListener(String handle, final MqttEventListener callback) {
        MqttConnection connection = MqttConnectionSet.getInstance().getConnection(handle);
        if (connection == null || callback == null) {
            return;
        }
        // Any earlier listener for this handle is removed first, so registering again replaces it
        // instead of adding a second one.
        unregisterEventListener(handle);
        PropertyChangeListener listener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                // Events are routed by property name. Status events pass their old and new values
                // as ConnectionStatus, and message events pass them as the two strings. Events
                // with any other name are ignored.
                if (MqttConstants.ConnectionStatusProperty.equals(event.getPropertyName())) {
                    callback.ConnectionStatusChange((ConnectionStatus) event.getOldValue(),
                            (ConnectionStatus) event.getNewValue());
                } else if (MqttConstants.MessageStatusProperty.equals(event.getPropertyName())) {
                    callback.messageArrived((String) event.getOldValue(), (String) event.getNewValue());
                }
            }
        };
        connection.registerChangeListener(listener);
        mEventListeners.put(handle, listener);
    }

    public void unregisterEventListener(String handle) {
        // The map entry is removed even when the connection no longer exists.
        PropertyChangeListener listener = mEventListeners.remove(handle);
        MqttConnection connection = MqttConnectionSet.getInstance().getConnection(handle);
        if (connection != null) {
            connection.removeChangeListener(listener);
        }
    }

    public void disconnect(String handle) throws InvalidParameterException, MqttException {
        MqttConnection connection = getConnection(handle);
        // As with connect, DISCONNECTING is set before the asynchronous disconnect reports back.
        connection.changeConnectionStatus(ConnectionStatus.DISCONNECTING);
        connection.getClient().disconnect(null, new ActionListener(ActionListener.Action.DISCONNECT, handle));
    }

    public void subscribe(String handle, String topic)
            throws InvalidParameterException, NotYetConnectedException, MqttException {
        if (TextUtils.isEmpty(topic)) {
            throw new InvalidParameterException();
        }
        MqttConnection connection = getConnection(handle);
        // A subscribe made after connect but before the connection has completed throws
        // NotYetConnectedException.
        if (!connection.isConnected()) {
            throw new NotYetConnectedException();
        }
        connection.getClient().subscribe(topic, SUBSCRIBE_QOS, null,
                new ActionListener(ActionListener.Action.SUBSCRIBE, handle, topic));
    }

    private MqttConnection getConnection(String handle) throws InvalidParameterException {
        // A null handle is turned away here without querying the set, and it throws the same
        // InvalidParameterException as an unknown handle.
        MqttConnection connection = handle == null ? null : MqttConnectionSet.getInstance().getConnection(handle);
        if (connection == null) {
            throw new InvalidParameterException();
        }
        return connection;
    }
}
