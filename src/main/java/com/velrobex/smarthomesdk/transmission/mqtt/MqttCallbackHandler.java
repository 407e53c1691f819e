package com.velrobex.smarthomesdk.transmission.mqtt;

import com.velrobex.smarthomesdk.utils.DKLog;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * This class deals with incoming messages from the Mqtt server
 **/
public class MqttCallbackHandler implements MqttCallback {

    private static final String TAG = "MqttCallbackHandler";

    /**
     * The handle must stay registered in MqttConnectionSet while callbacks can arrive, because the
     * lookups below use the result without a null check.
     */
    private String clientHandle;

    /**
     * Creates an <code>MqttCallbackHandler</code> object
     *
     * @param clientHandle the mqttConnection handle
     */
    public MqttCallbackHandler(String clientHandle) {
        this.clientHandle = clientHandle;
    }

    /**
     * @see MqttCallback#connectionLost(Throwable)
     */
    @Override
    public void connectionLost(Throwable cause) {

        DKLog.D(TAG, "[connectionLost]");
        // Called when the mqttConnection to the server has been lost.
        if (cause != null) {
            MqttConnectionSet
                    .getInstance()
                    .getConnection(clientHandle)
                    .changeConnectionStatus(
                            ConnectionStatus.DISCONNECTED);
        }
    }

    /**
     * @see MqttCallback#messageArrived(String, MqttMessage)
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) {
            // Called when a message arrives from the server that matches any
            // subscription made by the client

            String payload = new String(message.getPayload());

            MqttConnection mqttConnection = MqttConnectionSet.getInstance().getConnection(
                    clientHandle);

            mqttConnection.messageArrived(topic, payload);
    }

    /**
     * @see MqttCallback#deliveryComplete(IMqttDeliveryToken)
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

}
