package com.velrobex.smarthomesdk.control;

import android.content.Context;
import android.text.TextUtils;
import com.google.gson.Gson;

import com.velrobex.smarthomesdk.def.DKServerEvent;
import com.velrobex.smarthomesdk.def.DKUserRole;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.GatewayState;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.mqtt.ConnectionStatus;
import com.velrobex.smarthomesdk.transmission.mqtt.MqttConnectException;
import com.velrobex.smarthomesdk.transmission.mqtt.MqttEventListener;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;

import unnamed.ErrorLogger;

/**
 * MessageHandler.java
 * <p> The MessageHandler is to deal with the data parse from the JSON message and
 * the behavior of the connection channel. </p>
 */

public class MessageHandler implements MqttEventListener {

    private static final String TAG = MessageHandler.class.getSimpleName();

    /**
     * Event
     */
    private static final String DK_EVENT = "DKEvent";

    // Group
    private static final String EVENT_GROUP = "Group";

    // Peripheral
    private static final String EVENT_PERIPHERAL = "Peripheral";

    // Region
    private static final String EVENT_REGION = "Region";

    // All User DataLUT
    private static final String EVENT_USER_DATA = "UserDataLUT";

    // All User
    private static final String EVENT_USER_GROUP = "UserGroup";

    // All Gateway
    private static final String EVENT_GATEWAY = "Gateway";

    // All advanced job
    private static final String EVENT_ADVANCED_JOB = "AdvancedJob";

    // All history
    private static final String EVENT_HISTORY = "History";

    // Job done report
    private static final String EVENT_JOB_DONE_REPORT = "JobDoneReport";

    // Device Status
    private static final String EVENT_DEVICE_STATUS = "DeviceStatus";

    // Aggregation Data
    private static final String EVENT_AGGREGATION_DATA = "Aggregate";

    // Schedule job
    private static final String EVENT_SCHEDULE_JOB = "ScheduleJob";

    /**
     * Handle of the MQTT connection used for subscriptions. reconnect() replaces it, and a null
     * handle makes subscribeEventChannel skip the subscribe.
     */
    private String mClientHandle = "";

    private Gson mParser;

    /**
     * A reported status of 0 means offline. Any other value is treated as READY.
     */
    private static final int GATEWAY_OFFLINE = 0;

    /**
     * The JSON parser is created once and reused for every incoming message.
     */
    public MessageHandler(String clientHandle) {
        mParser = new Gson();
        mClientHandle = clientHandle;
    }

    /**
     * Called when the connection status is changed.
     *
     * @param oldStatus  Previous {@link ConnectionStatus}.
     * @param currStatus New {@link ConnectionStatus}.
     */
    @Override
    public void ConnectionStatusChange(ConnectionStatus oldStatus, ConnectionStatus currStatus) {
        DKLog.D(TAG, "[ConnectionStatusChange] old status = " + oldStatus + " " + "new state = " + currStatus);
        // After each (re)connect, topics are subscribed again for every HOST_USER or SHARER. Other
        // roles and null entries are skipped, and a null or empty user list subscribes nothing.
        if (currStatus == ConnectionStatus.CONNECTED) {
            // reconnected
            try {
                AccountController accountController = AccountController.getInstance();
                List<DKUserInfo> userList = accountController.getAllUser();
                if (userList != null && userList.size() > 0) {
                    for (DKUserInfo userInfo : userList) {
                        if (userInfo != null) {
                            DKUserRole userRole = userInfo.getUserRole();
                            if (userRole == DKUserRole.HOST_USER || userRole == DKUserRole.SHARER) {
                                subscribeEventChannel(userInfo.getUserId());
                            }
                        }
                    }
                }
            } catch (NotInitializedException e) {
                // The error is only logged, so the connection stays up but nothing is subscribed.
                ErrorLogger.logException(e);
            }
        } else if (currStatus == ConnectionStatus.DISCONNECTED) {
            // Re-connect the channel after a disconnection.
            reconnect();
        }
    }

    /**
     * This callback is invoked when a message is received on a subscribed topic.
     *
     * @param topic   Subscribed topic
     * @param message Message which is the subscribed topic received
     */
    @Override
    public void messageArrived(String topic, String message) {
        DKLog.D(TAG, "[messageArrived] topic = " + topic + " message = " + message);
        // Null or empty payloads are dropped before parsing.
        if (TextUtils.isEmpty(message)) {
            DKLog.E(TAG, "[messageArrived] invalid message, return");
            return;
        }
        DKServerEvent serverEvent = (DKServerEvent) mParser.fromJson(message, DKServerEvent.class);
        handle(serverEvent);
    }

    /**
     * Called when a message has been delivered to the server.
     */
    @Override
    public void deliveryComplete() {

    }

    /**
     * According to server response message event type, handle it.
     */
    private void handle(DKServerEvent serverEvent) {
        // Only the "DKEvent" category is acted on; any other category is logged and ignored.
        // Handler exceptions are logged here instead of escaping the MQTT callback.
        switch (serverEvent.getCategory()) {
            case DK_EVENT:
                try {
                    handleEvent(serverEvent);
                } catch (NotInitializedException | InvalidParameterException e) {
                    ErrorLogger.logException(e);
                }
                break;
            default:
                DKLog.W(TAG, "[handleEvent] Undefined event : " + serverEvent.getCategory());
                break;
        }
    }

    /**
     * According to server response message sub event type, handle it.
     *
     * @param serverEvent : server response raw message.
     */
    private void handleEvent(DKServerEvent serverEvent) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[handleEvent] Entry " + serverEvent.getEventArguments().getEventName());
        // Most events carry no data to apply; each one triggers a full refresh of that data from
        // the server. Gateway and Peripheral share one device refresh with no listener. Aggregate
        // is accepted but does nothing, and unknown names fall through with no action.
        switch (serverEvent.getEventArguments().getEventName()) {
            case EVENT_USER_GROUP:
                ServerRequestProxy.getAllUser();
                break;
            case EVENT_GATEWAY:
            case EVENT_PERIPHERAL:
                ServerRequestProxy.updateDevice(null);
                break;
            case EVENT_ADVANCED_JOB:
                ServerRequestProxy.updateAdvancedJob();
                break;
            case EVENT_SCHEDULE_JOB:
                ServerRequestProxy.updateSchedule();
                break;
            case EVENT_HISTORY:
                ServerRequestProxy.updateHistory();
                break;
            case EVENT_REGION:
                ServerRequestProxy.updateRegion();
                break;
            case EVENT_GROUP:
                ServerRequestProxy.updateGroup();
                break;
            case EVENT_USER_DATA:
                ServerRequestProxy.updateUserData();
                break;
            case EVENT_JOB_DONE_REPORT:
                ServerRequestProxy.getJobDoneReport();
                break;
            case EVENT_AGGREGATION_DATA:
                break;
            // DeviceStatus is the only event applied locally, without a server request.
            case EVENT_DEVICE_STATUS:
                handleGatewayStatus(serverEvent.getEventArguments().getObjectId(),
                        serverEvent.getEventArguments().getStatus());
                break;
        }
        DKLog.D(TAG, "[handleEvent] Leave");
    }

    /**
     * Subscribe the event channel with topic type.
     *
     * @param userId user id which is for subscribing server topic type.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private void subscribeEventChannel(long userId) {
        DKLog.D(TAG, "[subscribeEventChannel] Entry");
        if (mClientHandle != null) {
            try {
                // eg : out/ugroup/userId/#
                String topic = "out/ugroup/" + userId + "/#";
                DKLog.D(TAG, " topic = " + topic);
                DKTransmissionController.getInstance().mqttSubscribe(mClientHandle, topic);
            } catch (MqttException | InvalidParameterException | NotInitializedException | NotYetConnectedException e) {
                ErrorLogger.logException(e);
            }
        }
        DKLog.D(TAG, "[subscribeEventChannel] Leave");
    }

    /**
     * Create a new MQTT connection for the current user and connect it.
     */
    private void reconnect() {
        // With no current user, nothing is reconnected. The new handle is stored before
        // connecting, so later subscriptions use the new connection. Failures are only logged and
        // are not retried here.
        try {
            DKUserInfo currentUser = UserInformationController.getInstance().getCurrentUser();
            if (currentUser == null) {
                return;
            }
            Context context = InformationManager.getInstance().getContext();
            mClientHandle = DKTransmissionController.getInstance().createMqttConnection(context,
                    currentUser.getEmail(), currentUser.getHashCode());
            DKTransmissionController.getInstance().mqttConnect(mClientHandle);
        } catch (MqttException | InvalidParameterException | NotInitializedException e) {
            ErrorLogger.logException(e);
        } catch (MqttConnectException e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * According to the received gateway online/offline state, need to do further update the memory data.
     *
     * @param gatewayId :  gateway id which is the target.
     * @param status    : gateway device state.
     */
    private void handleGatewayStatus(int gatewayId, int status) {
        DKLog.D(TAG, "[handleGatewayStatus] Entry");
        DKLog.D(TAG, "[handleGatewayStatus] gatewayId = " + gatewayId + " status = " + status);
        // Status for a gateway id that is not known locally is ignored.
        DKGatewayInfo gatewayInfo = DKDeviceManager.getInstance().getGatewayById(gatewayId);
        if (gatewayInfo == null) {
            return;
        }
        GatewayState currState = GatewayState.READY;
        if (status == GATEWAY_OFFLINE) {
            currState = GatewayState.OFFLINE;
        }
        // An unchanged state is neither stored nor reported, so listeners get no duplicate
        // GATEWAY_UPDATE.
        if (currState == gatewayInfo.getGatewayState()) {
            return;
        }
        // The Builder starts from the existing gateway info, and only the state is changed before
        // it is stored again.
        gatewayInfo = new DKGatewayInfo.Builder(gatewayInfo).setGatewayState(currState).build();
        DKDeviceManager.getInstance().addGateway(gatewayInfo);
        try {
            // The event is queued after the store, so handlers that look up the gateway see the
            // new state.
            EventHandler.getInstance().pushEventQueue(EventType.GATEWAY_UPDATE, gatewayId, null);
        } catch (NotInitializedException e) {
            ErrorLogger.logException(e);
        }
        DKLog.D(TAG, "[handleGatewayStatus] Leave");
    }
}
