/*
 * Lets a home-screen widget drive the SDK's central controller on its own. initialize stores the
 * application context and starts the controller if needed, start registers one keyed event
 * listener, and release clears the flags and the pending switches. login and onLoginCompleted
 * bracket a widget-only LOGGING_IN state held in loggingIn. switchGroup and switchPeripheral mark
 * the target pending in WidgetMemberStore, then send builds one job per peripheral and calls the
 * SDK command for its type. The listener clears those marks when a peripheral reports and
 * broadcasts REFRESH_VIEW so the widget redraws.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.def.DKLoginStatus;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.VerifyPermissionFailedException;
import com.velrobex.smarthomesdk.info.DKGroupInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

/**
 * The widget's side of the SDK: it makes sure the SDK is up, logs in with the saved account,
 * switches peripherals and groups, and asks the widget to redraw when a peripheral reports.
 */
public enum WidgetController {
    INSTANCE;

    /**
     * One constant serves both the registration in start and the removal in release, which keeps
     * the pair matched.
     */
    private static final String LISTENER_KEY = "WidgetController";
    /**
     * Action of the broadcast sent after each handled SDK event; a receiver must filter on this
     * exact string to get the redraws.
     */
    private static final String REFRESH_VIEW = "com.velrobex.smarthome.ui.HomeScreenWidget.REFRESH_VIEW";

    /**
     * The flags are volatile, so a write made on one thread is seen by the next read on another.
     */
    private volatile boolean initialized;
    private volatile boolean started;
    private volatile boolean loggingIn;
    /**
     * Always an application context, set by initialize or start, so this long-lived singleton
     * holds no activity; it is null until one of them runs.
     */
    private Context context;

    public boolean isInitialized() {
        // Both must hold: the SDK may have been set up elsewhere while this controller never was,
        // and release clears the flag while leaving the SDK up.
        return initialized && DKCentralController.isInitialized();
    }

    public void initialize(Context context) throws InvalidParameterException {
        if (context == null) {
            throw new InvalidParameterException();
        }
        this.context = context.getApplicationContext();
        // Initializing only when needed means a repeated initialize, or one after the app already
        // started the SDK, reuses the existing controller.
        if (!DKCentralController.isInitialized()) {
            DKCentralController.initDKCentralController(this.context);
        }
        initialized = true;
    }

    public boolean isStarted() {
        return started;
    }

    /** Listens to the SDK's peripheral reports, which answer the switches sent from the widget. */
    public void start(Context context) throws InvalidParameterException, NotInitializedException {
        if (context == null) {
            throw new InvalidParameterException();
        }
        this.context = context.getApplicationContext();
        // The SDK's peripheral events carry the peripheral id where other events carry a time.
        DKCentralController.getInstance().registerEventListener(LISTENER_KEY, (type, peripheralId, data) -> {
            if (type == EventType.PERIPHERAL_UPDATE || type == EventType.PERIPHERAL_OFFLINE || type == EventType.PERIPHERAL_ONLINE) {
                // Clears the pending mark of this peripheral and of each group holding it before
                // the redraw, so its row stops showing a switch in progress.
                WidgetMemberStore.INSTANCE.onPeripheralUpdated((int) peripheralId);
                this.context.sendBroadcast(new Intent(REFRESH_VIEW));
            } else if (type == EventType.GROUP_UPDATE || type == EventType.USER_DATA_UPDATE) {
                // These events only request a redraw; no pending mark is touched.
                this.context.sendBroadcast(new Intent(REFRESH_VIEW));
            }
        });
        // Set only after the listener is registered, so when getInstance throws
        // NotInitializedException the flag stays false and release does not try to unregister.
        started = true;
    }

    public void release() {
        // Unregistering needs the SDK still up, and when start never ran there is nothing to
        // remove.
        if (started && DKCentralController.isInitialized()) {
            try {
                DKCentralController.getInstance().unregisterEventListener(LISTENER_KEY);
            } catch (NotInitializedException e) {
                ErrorLogger.log(e);
            }
        }
        // Flags and pending marks are reset even if unregistering failed, so a later initialize
        // and start begin clean; the SDK controller itself stays initialized.
        started = false;
        initialized = false;
        loggingIn = false;
        WidgetMemberStore.INSTANCE.clear();
    }

    public boolean isNetworkAvailable() {
        // The SDK check comes first and short-circuits, so the central controller is queried only
        // once the SDK reports initialized.
        return DKCentralController.isInitialized() && SmartHomeHolder.getCentralController().isNetworkConnected();
    }

    /** LOGGING_IN while the widget's own login runs (the SDK has no such state), else the SDK's. */
    public DKLoginStatus getLoginStatus() {
        if (loggingIn) {
            return DKLoginStatus.LOGGING_IN;
        }
        try {
            return DKCentralController.getInstance().getLoginStatus();
        } catch (NotInitializedException e) {
            // Before initialization the status reads NONE instead of throwing.
            return DKLoginStatus.NONE;
        }
    }

    /** Logs in with the account the app saved; without one the status stays as it is. */
    public void login(final DKLoginUserListener listener) {
        // A null default lets a missing key and an empty value take the same early exit below.
        String email = PreferenceHelper.INSTANCE.getString(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.USERNAME, null);
        String password = PreferenceHelper.INSTANCE.getString(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.PASSWORD, null);
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            // The listener is called at once with status 0; it must be non-null, since every path
            // calls it.
            listener.onFailed(0, "No saved account");
            return;
        }
        // Set before the call, so getLoginStatus reports LOGGING_IN even if the SDK answers before
        // loginUserFromWidget returns.
        loggingIn = true;
        try {
            DKCentralController.getInstance().loginUserFromWidget(email, password, new DKLoginUserListener() {
                @Override
                public void onSuccess(int status, DKUserInfo userInfo, String token) {
                    // Status 0 keeps loggingIn set, so the widget goes on showing LOGGING_IN until
                    // onLoginCompleted has loaded the user data; any other status ends it here.
                    if (status != 0) {
                        loggingIn = false;
                    }
                    listener.onSuccess(status, userInfo, token);
                }

                @Override
                public void onFailed(int status, String message) {
                    loggingIn = false;
                    listener.onFailed(status, message);
                }
            });
        } catch (InvalidParameterException | NotInitializedException e) {
            // A failure thrown by the call ends the widget's login state and is reported like an
            // SDK failure, with status 0 and the exception's message.
            loggingIn = false;
            ErrorLogger.log(e);
            listener.onFailed(0, e.getMessage());
        }
    }

    /** The user's data is complete: the regions and groups the rows read are loaded. */
    public void onLoginCompleted() {
        // Cleared before loading, so a failing region load still ends LOGGING_IN; that failure is
        // only logged.
        loggingIn = false;
        try {
            RegionManager.INSTANCE.loadUserDataRegion();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Switches every member of the group; an unreachable member is skipped. */
    public void switchGroup(long groupId, boolean isOn) throws NotInitializedException, InvalidParameterException,
            BluetoothNoEnableException, NetworkConnectionException, VerifyPermissionFailedException {
        DKGroupInfo group = WidgetMemberStore.INSTANCE.findGroup(groupId);
        if (group == null || group.getDeviceList() == null) {
            throw new InvalidParameterException();
        }
        // Marked before sending, so a peripheral report arriving during the loop clears the mark
        // instead of being overwritten by it.
        WidgetMemberStore.INSTANCE.markGroupPending(groupId);
        // Members are sent one at a time with sub index 1. An exception from one send stops the
        // loop, leaves the later members unswitched and propagates, and the group mark stays until
        // a report or the 10 s expiry.
        for (DKPeripheralInfo member : group.getDeviceList()) {
            if (member != null && !WidgetMemberStore.INSTANCE.isPeripheralOffline(member.getPeripheralId())) {
                send(SmartHomeHolder.getDeviceManager().getPeripheralById(member.getPeripheralId()), 1, isOn);
            }
        }
    }

    public void switchPeripheral(int peripheralId, long subIndex, boolean isOn) throws NotInitializedException,
            InvalidParameterException, BluetoothNoEnableException, NetworkConnectionException, VerifyPermissionFailedException {
        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
        if (peripheral == null) {
            throw new InvalidParameterException();
        }
        // Marked before sending for the same reason as in switchGroup: a quick report must find
        // the mark to clear it.
        WidgetMemberStore.INSTANCE.markPeripheralPending(peripheralId);
        send(peripheral, subIndex, isOn);
    }

    private void send(DKPeripheralInfo peripheral, long subIndex, boolean isOn) throws NotInitializedException,
            InvalidParameterException, BluetoothNoEnableException, NetworkConnectionException, VerifyPermissionFailedException {
        SmartHomeAPI api = SmartHomeHolder.getCentralController();
        // The job reaches the peripheral through its group gateway, whose id also selects the
        // gateway address; the task id is taken from getSequenceTaskId on every send.
        DKJobInfo job = new DKJobInfo.Builder()
                .setGatewayId(peripheral.getGroupGatewayId())
                .setTaskId(api.getSequenceTaskId())
                .setGatewayAddress(SmartHomeHolder.getDeviceManager().getGatewayAddressById(peripheral.getGroupGatewayId()))
                .setPeripheralAddress(peripheral.getMacAddress())
                .setPeripheralId(peripheral.getPeripheralId())
                .build();
        // The peripheral type picks the command, and any type not listed throws
        // InvalidParameterException, which in switchGroup ends the loop.
        switch (peripheral.getPeripheralType()) {
            case POWER_PLUG:
                if (isOn) api.setPowerPlugOn(job); else api.setPowerPlugOff(job);
                break;
            case LIGHT_BULB:
                // Switching on passes the fixed value 100 along with the job; switching off takes
                // only the job.
                if (isOn) api.setLightBulbOn(job, 100); else api.setLightBulbOff(job);
                break;
            case INLET_SWITCH:
                if (isOn) api.setInletSwitchOn(job); else api.setInletSwitchOff(job);
                break;
            case POWER_SOCKET:
                // The widget row's sub index (outlet 1 or 2) is the value the SDK's socket switch takes.
                if (isOn) api.setPowerSocketOn(job, (int) subIndex); else api.setPowerSocketOff(job, (int) subIndex);
                break;
            case LED_ADAPTER:
                if (isOn) api.setLedAdapterOn(job); else api.setLedAdapterOff(job);
                break;
            case RGB_LIGHT:
                if (isOn) api.setRGBLightOn(job); else api.setRGBLightOff(job);
                break;
            case RGB_LIGHT_STRIP:
                if (isOn) api.setRGBLightStripOn(job); else api.setRGBLightStripOff(job);
                break;
            case DOOR_LOCK:
                // On maps to closing the lock and off to opening it, so a row shown as on means
                // locked.
                if (isOn) api.closeDoorLock(job); else api.openDoorLock(job);
                break;
            case IR_REMOTE:
                // isOn is ignored: the power key is sent either way, with the sub index narrowed
                // to int as the other argument.
                api.sendIRRemoteControl(job, (int) subIndex, DKIRLearningKey.LEARNING_KEY_POWER.getValue());
                break;
            default:
                throw new InvalidParameterException();
        }
    }
}
