package com.velrobex.smarthomesdk.transmission.mqtt;

import android.content.Context;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * One client connection plus its state. Status, action and message changes are pushed to the
 * registered PropertyChangeListeners.
 */
public class MqttConnection {

    /**
     * Lock for the subscribe list. String literals are interned, so every MqttConnection instance
     * shares this one lock.
     */
    private static final String SUBSCRIBE_LIST = "LockSubscribeList";
    private String clientId = null;
    private String clientHandle = null;
    private String host = null;
    private int port = 0;
    private boolean sslConnection = false;
    private ConnectionStatus status = ConnectionStatus.NONE;

    private MqttAndroidClient client = null;
    private MqttConnectOptions conOpt;
    private ArrayList<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();

    /**
     * Stays null until the first topic is added, so getSubscribeList can return null.
     */
    private List<String> mSubscribeList = null;

    /**
     * Creates a client that represents a mqttConnection to a server
     * <p/>
     * This does not attempt a mqttConnection at this point, just sets up the datastructure
     *
     * @param clientHandle  the handle of client
     * @param clientId      the client id for the server you wish this mqttConnection to
     *                      connect to
     * @param hostName      the host name of the Mqtt server you wish this mqttConnection to
     *                      connect to
     * @param port          the port number of the Mqtt server
     * @param client        the client that represents this server
     * @param sslConnection whether this mqttConnection needs to connect with SSL
     */
    public MqttConnection(String clientHandle, String clientId, String hostName, int port, MqttAndroidClient client, boolean sslConnection) {
        this.clientHandle = clientHandle;
        this.clientId = clientId;
        this.host = hostName;
        this.port = port;
        this.client = client;
        this.sslConnection = sslConnection;
    }

    /**
     * Factory implementation method for generating an Mqtt mqttConnection to a
     * server with a given client ID
     *
     * @param clientId client ID of the Mqtt mqttConnection
     * @param serverIP Server address of the Mqtt mqttConnection
     * @param port     Server port of the Mqtt mqttConnection
     * @param context  The application context
     * @param ssl      Whether the mqttConnection needs to connect to the server with SSL
     * @return New mqttConnection object
     */
    public static MqttConnection createConnection(String clientId,
                                                  String serverIP, int port, Context context, boolean ssl) {
        String serverUri = "";
        if (ssl) {
            serverUri = "ssl://" + serverIP + ":" + port;
        } else {
            serverUri = "tcp://" + serverIP + ":" + port;
        }

        String clientHandle = serverUri + clientId;
        MqttAndroidClient client = new MqttAndroidClient(context, serverUri,
                clientId);

        return new MqttConnection(clientHandle, clientId, serverIP, port, client, ssl);
    }

    // Same as above, but the caller supplies the handle of the connection
    public static MqttConnection createConnection(String clientId, String cmdUUID,
                                                  String serverIP, int port, Context context, boolean ssl) {

        String serverUri = "";
        if (ssl) {
            serverUri = "ssl://" + serverIP + ":" + port;
        } else {
            serverUri = "tcp://" + serverIP + ":" + port;
        }

        MqttAndroidClient client = new MqttAndroidClient(context, serverUri,
                clientId);

        // The command UUID becomes the handle. Callers must keep it unique, or MqttConnectionSet
        // replaces the earlier connection stored under the same key.
        return new MqttConnection(cmdUUID, clientId, serverIP, port, client, ssl);
    }

    public String handle() {
        return clientHandle;
    }

    /**
     * True only for CONNECTED. CONNECTING counts only in isConnectedOrConnecting.
     */
    public boolean isConnected() {
        return status == ConnectionStatus.CONNECTED;
    }

    /**
     * Listeners always get an event, even when the new status equals the old one.
     */
    public void changeConnectionStatus(ConnectionStatus newStatus) {
        ConnectionStatus oldValue = status;
        status = newStatus;

        notifyListeners(new PropertyChangeEvent(this,
                MqttConstants.ConnectionStatusProperty, oldValue, status));
    }

    @Override
    public String toString() {
        return clientId + "\n " + status + " " + host;
    }

    /**
     * Check whether the supplied clientHandle identifies this ServerMqttConnection
     *
     * @param otherHandle handle to compare
     * @return true if this mqttConnection's handle matches the one supplied
     */
    public boolean isHandle(String otherHandle) {
        return clientHandle.equals(otherHandle);
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * <p/>
     * Tests to see if this {@link MqttConnection} represents
     * the same connection as another by comparing the client handles.
     *
     * @param otherConn the other {@link MqttConnection}
     * @return true if other mqttConnection uses the same handle
     */
    @Override
    public boolean equals(Object otherConn) {
        if (!(otherConn instanceof MqttConnection)) {
            return false;
        }

        MqttConnection other = (MqttConnection) otherConn;
        return clientHandle.equals(other.clientHandle);
    }

    /**
     * Returns the client ID used by this mqttConnection
     *
     * @return the client ID used by this mqttConnection
     */
    public String getId() {
        return clientId;
    }

    /**
     * Returns the hostname used by this mqttConnection
     *
     * @return the hostname used by this mqttConnection
     */
    public String getHostName() {
        return host;
    }

    /**
     * Returns whether the mqttConnection is connected or connecting
     *
     * @return whether the mqttConnection is connected or connecting
     */
    public boolean isConnectedOrConnecting() {
        return status == ConnectionStatus.CONNECTED || status == ConnectionStatus.CONNECTING;
    }

    /**
     * Whether the mqttConnection is not in the error state
     *
     * @return whether the mqttConnection is not in the error state
     */
    public boolean noError() {
        return status != ConnectionStatus.ERROR;
    }

    /**
     * Returns the new client used to mqttConnection to a server
     *
     * @return the new client used to mqttConnection to a server
     */
    public MqttAndroidClient getClient() {
        return client;
    }

    /**
     * Add the mqttConnection options used to mqttConnection to a server
     *
     * @param connOpts the options to store
     */
    public void addConnectionOptions(MqttConnectOptions connOpts) {
        // The options are only stored. Nothing in this class uses them to connect.
        this.conOpt = connOpts;
    }

    /**
     * Get the mqttConnection options used to mqttConnection to a server
     *
     * @return the stored options
     */
    public MqttConnectOptions getConnectionOptions() {
        return conOpt;
    }

    public void registerChangeListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * The list is iterated directly, so a listener must not register or remove listeners from
     * inside propertyChange.
     */
    private void notifyListeners(PropertyChangeEvent event) {
        for (PropertyChangeListener listener : listeners) {
            listener.propertyChange(event);
        }
    }

    public int getPort() {
        return port;
    }

    /**
     * Returns 1 for SSL and 0 otherwise, not a boolean.
     */
    public int isSSL() {
        return sslConnection ? 1 : 0;
    }

    /**
     * Duplicates are kept. removeSubscribeTopic then removes only the first matching entry.
     */
    public void addSubscribeTopic(String sendTopic) {
        synchronized (SUBSCRIBE_LIST) {
            if (mSubscribeList == null) {
                mSubscribeList = new ArrayList<String>();
            }

            mSubscribeList.add(sendTopic);
        }
    }

    public void removeSubscribeTopic(String topic) {

        synchronized (SUBSCRIBE_LIST) {
            if (mSubscribeList == null) {
                return;
            }

           mSubscribeList.remove(topic);
        }
    }

    public void removeAllSubscribeTopic() {

        synchronized (SUBSCRIBE_LIST) {
            if (mSubscribeList == null) {
                return;
            }

            mSubscribeList.clear();
        }
    }

    /**
     * Returns the live list, not a copy, and reads it outside the lock. It is null until a topic
     * is added.
     */
    public List<String> getSubscribeList() {
        return mSubscribeList;
    }

    public void changeActionStatus(ActionStatus actionStatus) {

        notifyListeners(new PropertyChangeEvent(this,
                MqttConstants.ActionStatusProperty, null, actionStatus));
    }

    /**
     * Topic and payload travel in the event's old-value and new-value slots under
     * MessageStatusProperty.
     */
    public void messageArrived(String topic, String message) {
        notifyListeners(new PropertyChangeEvent(this, MqttConstants.MessageStatusProperty, topic, message));
    }

}
