/*
 * Receives the outcome of an asynchronous Paho MQTT call and reports it to the matching
 * MqttConnection. Each instance is made for one Action and one client handle; onSuccess or
 * onFailure switches on that Action and looks the connection up by handle in the MqttConnectionSet
 * singleton. Connect and disconnect outcomes change the connection status, while subscribe and
 * publish outcomes go out as action-status events; either way the connection notifies its
 * registered PropertyChangeListeners. If the handle is no longer registered, the outcome is
 * dropped without notice.
 */
package com.velrobex.smarthomesdk.transmission.mqtt;

import com.velrobex.smarthomesdk.utils.DKLog;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class ActionListener implements IMqttActionListener {

    private static final String TAG = "ActionListener";

    enum Action {
        CONNECT, DISCONNECT, SUBSCRIBE, PUBLISH
    }

    private Action action;
    private String clientHandle;
    /**
     * Extra values for the action; for SUBSCRIBE the first element must be the topic, which
     * subscribe adds to the connection's topic list.
     */
    private String[] additionalArgs;

    /**
     * Constructor for the listener used to receive success/failure call backs
     *
     * @param action         The action this listener reports on
     * @param clientHandle   Handle for the mqttConnection associated with this
     *                       listener.
     * @param additionalArgs Used for example to hold a topic String for the
     *                       Subscribe action
     */
    public ActionListener(Action action, String clientHandle, String... additionalArgs) {
        this.action = action;
        this.clientHandle = clientHandle;
        this.additionalArgs = additionalArgs;
    }

    /**
     * The action associated with this listener has been successful.
     */
    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        DKLog.D(TAG, "[onSuccess] " + action);
        switch (action) {
            case CONNECT:
                connect();
                break;
            case DISCONNECT:
                disconnect();
                break;
            case SUBSCRIBE:
                subscribe();
                break;
            case PUBLISH:
                publish();
                break;
            default:
                break;
        }
    }

    private void publish() {
        MqttConnection connection = MqttConnectionSet.getInstance().getConnection(
                clientHandle);
        if (connection == null) {
            return;
        }
        connection.changeActionStatus(ActionStatus.PUBLISH_SUCCEED);
    }

    private void subscribe() {
        MqttConnection connection = MqttConnectionSet.getInstance().getConnection(
                clientHandle);
        if (connection == null) {
            return;
        }
        // Records the topic before announcing SUBSCRIBE_SUCCEED, so listeners reacting to the
        // event already find it in getSubscribeList. Needs at least one extra argument, or
        // indexing throws ArrayIndexOutOfBoundsException.
        connection.addSubscribeTopic(additionalArgs[0]);
        connection.changeActionStatus(ActionStatus.SUBSCRIBE_SUCCEED);
    }

    private void disconnect() {
        MqttConnection connection = MqttConnectionSet.getInstance().getConnection(
                clientHandle);
        if (connection == null) {
            return;
        }
        // Topics are cleared and the connection is removed from the set before DISCONNECTED is
        // announced, so a listener that looks the handle up during that event gets null.
        connection.removeAllSubscribeTopic();
        MqttConnectionSet.getInstance().removeConnection(connection);
        connection.changeConnectionStatus(ConnectionStatus.DISCONNECTED);
    }

    private void connect() {
        MqttConnection connection = MqttConnectionSet.getInstance().getConnection(
                clientHandle);
        if (connection == null) {
            return;
        }
        // The status change fires a connectionStatus PropertyChangeEvent carrying both the old and
        // the new value.
        connection.changeConnectionStatus(ConnectionStatus.CONNECTED);
    }

    /**
     * The action associated with this listener has failed.
     */
    @Override
    public void onFailure(IMqttToken asyncActionToken,
                          Throwable exception) {
        DKLog.D(TAG, "[onFailure] " + action);
        switch (action) {
            case CONNECT:
                connect(exception);
                break;
            case DISCONNECT:
                disconnect(exception);
                break;
            case SUBSCRIBE:
                subscribe(exception);
                break;
            case PUBLISH:
                publish(exception);
                break;
            default:
                break;
        }
    }

    private void publish(Throwable exception) {
        MqttConnection connection = MqttConnectionSet.getInstance().getConnection(
                clientHandle);
        if (connection == null) {
            return;
        }
        connection.changeActionStatus(ActionStatus.PUBLISH_FAILED);
    }

    private void subscribe(Throwable exception) {
        MqttConnection connection = MqttConnectionSet.getInstance().getConnection(
                clientHandle);
        if (connection == null) {
            return;
        }
        // A failed subscribe leaves the topic list unchanged and only reports SUBSCRIBE_FAILED.
        connection.changeActionStatus(ActionStatus.SUBSCRIBE_FAILED);
    }

    private void disconnect(Throwable exception) {
        MqttConnection connection = MqttConnectionSet.getInstance().getConnection(
                clientHandle);
        if (connection == null) {
            return;
        }
        // A failed disconnect is handled the same as a successful one: topics cleared, connection
        // dropped from the set, status DISCONNECTED.
        connection.removeAllSubscribeTopic();
        MqttConnectionSet.getInstance().removeConnection(connection);
        connection.changeConnectionStatus(ConnectionStatus.DISCONNECTED);
    }

    private void connect(Throwable exception) {
        MqttConnection connection = MqttConnectionSet.getInstance().getConnection(
                clientHandle);
        if (connection == null) {
            return;
        }
        // A failed connect sets ERROR, which makes noError return false, and leaves the connection
        // registered in the set.
        connection.changeConnectionStatus(ConnectionStatus.ERROR);
    }

}
