/*
 * Wires the action buttons of one gateway row: blink, rename, change WiFi, delete and version. The
 * constructor only finds views and sets click listeners; bind supplies the DKGatewayInfo that
 * every listener and startListening/stopListening read, so it must run before any of them. Blink
 * and soft reset requests go to DKCentralController as jobs with a sequence task id, and their
 * results come back through jobDoneReceiver, which is registered only between startListening and
 * stopListening. A blink result starts BlinkTask only when its task id matches pendingTaskId.
 * Confirmed rename and delete actions call the controller and post DeviceDataModifiedEvent updates
 * on EventBus.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrobex.smarthome.ui.Exceptions.SharedDeviceRegionSelectedException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.GatewayState;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRegionInfo;
import com.velrobex.smarthomesdk.interfaces.DKJobDoneResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

import java.io.UnsupportedEncodingException;

// Handles gateway rename, delete, change wifi, blink, and version
public class GatewayActions implements ExpandableHolder {
    /**
     * Doubles as the log tag and as the prefix of the job receiver key, so startListening and
     * stopListening build the same key, TAG plus gateway id.
     */
    protected static final String TAG = "ban";

    /**
     * Main-looper handler shared with BlinkTask; UI work from job results and the delayed rename
     * event is posted here so it runs on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Package-private so BlinkTask can swap its top icon and text color.
     */
    final TextView blinkButton;

    /**
     * Task id of the latest blink request; job results with any other id, including soft resets,
     * close the progress dialog but never start blinking.
     */
    private int pendingTaskId;

    private CopiedRegionInfo item;
    /**
     * Set by bind and read at click time, so rebinding changes which gateway later clicks act on.
     */
    private DKGatewayInfo gatewayInfo;

    /**
     * The context must be an Activity, since the rename, delete and version listeners cast it; it
     * is also used for the toast.
     */
    public GatewayActions(Context context, View groupLayout) {
        // Blink
        blinkButton = (TextView) groupLayout.findViewById(R.id.group_blink);
        blinkButton.setOnClickListener(v -> {
            // Blinking needs a READY gateway and a login that is not offline; otherwise a toast is
            // posted and nothing is sent.
            if (gatewayInfo.getGatewayState().equals(GatewayState.READY) && !HomeUtils.INSTANCE.isOfflineLogin()) {
                int taskId = 0;
                try {
                    // If the controller is not initialized the click ends here, before the
                    // progress dialog is shown.
                    taskId = DKCentralController.getInstance().getSequenceTaskId();
                } catch (NotInitializedException e) {
                    Log.e(TAG, e.getMessage());
                    return;
                }

                // Dismissed by jobDoneReceiver when the job reports back, or by the catch below if
                // sending fails.
                MessageDialogManager.INSTANCE.show();

                // Recorded before the request is sent so a fast job result can already be matched.
                pendingTaskId = taskId;
                DKJobInfo info = new DKJobInfo.Builder()
                        .setGatewayId(gatewayInfo.getGatewayId())
                        .setTaskId(taskId)
                        .setGatewayAddress(gatewayInfo.getMacAddress()).build();
                try {
                    // The result arrives later through jobDoneReceiver, and only while it is
                    // registered.
                    DKCentralController.getInstance().triggerGatewayBlink(info);
                } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
                    MessageDialogManager.INSTANCE.dismiss();
                    Log.e(TAG, e.getMessage());
                }
            } else {
                mainHandler.post(() -> Toast.makeText(context, R.string.check_disconnected, Toast.LENGTH_SHORT).show());
            }
        });

        // Rename
        final TextView tvRename = (TextView) groupLayout.findViewById(R.id.group_rename);
        tvRename.setOnClickListener(v -> showRenameDialog((Activity) context));

        // Change WiFi
        final TextView changeWifiButton = (TextView) groupLayout.findViewById(R.id.group_change_wifi);
        changeWifiButton.setOnClickListener(v -> openChangeWifi());

        // Delete
        final TextView deleteButton = (TextView) groupLayout.findViewById(R.id.group_delete);
        deleteButton.setOnClickListener(v -> showDeleteDialog((Activity) context));

        // Permission
        final Boolean hasPermission = ActionGuard.INSTANCE.isAllowed() && !HomeUtils.INSTANCE.isOfflineLogin();
        if (hasPermission) {
            tvRename.setVisibility(View.VISIBLE);
            changeWifiButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            tvRename.setVisibility(View.GONE);
            changeWifiButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }

        // Version
        TextView groupVersion = (TextView) groupLayout.findViewById(R.id.group_version);
        groupVersion.setOnClickListener(v -> showVersionDialog((Activity) context, gatewayInfo.getBleVersion(), gatewayInfo.getWifiVersion()));
    }

    // Starts the blink animation on the blink button
    private void startBlinking() {
        // Each call builds a new BlinkTask with its own five-second window starting now.
        final BlinkTask blinkTask = new BlinkTask(this, System.currentTimeMillis());
        mainHandler.post(blinkTask);
    }

    @Override
    public void startListening() {
        try {
            // stopListening removes the receiver under the same key, so the gateway id must be
            // unchanged between the two calls.
            DKCentralController.getInstance().registerJobDoneReceiver(TAG + gatewayInfo.getGatewayId(), jobDoneReceiver);
        } catch (NotInitializedException | InvalidParameterException e) {

            // Failure is only logged; without a registered receiver no blink or reset result
            // reaches this view.
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void stopListening() {
        try {
            DKCentralController.getInstance().unregisterJobDoneReceiver(TAG + gatewayInfo.getGatewayId());
        } catch (NotInitializedException e) {
            ErrorLogger.logException(e);
        }
    }

    private void showVersionDialog(Activity context, String bleVersion, String wifiVersion) {
        // The message joins both versions, e.g. WiFi 1.2 and BLE 3.4 give G1.2/B3.4.
        AlertDialogHelper.showAlertWithButton(
                context,
                context.getString(R.string.ver),
                "G" + wifiVersion + "/B" + bleVersion,
                context.getString(R.string.okay));
    }

    private void openChangeWifi() {
        Logger.log("GATEWAY CHANGE WIFI");

        ScreenNavigator navigator = ScreenNavigator.INSTANCE;

        // A non-null result means the gateway's MAC is also known as a peripheral, which decides
        // between the standalone and the gateway add flows.
        DKPeripheralInfo devInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(gatewayInfo.getMacAddress());
        if (devInfo != null) {
            Bundle bdl = new Bundle();
            // Passes the peripheral type value on to the standalone screens; the gateway screens
            // get no bundle.
            bdl.putInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), devInfo.getPeripheralType().getValue());

            // Listed types go to the ADDSTANDALONE screens; all other types fall to the default
            // branch and use the ADDGATEWAY screens, like the null case below.
            switch (devInfo.getPeripheralType()) {
                case ALARM_CENTRAL:
                case IP_CAM:
                case AIR_DETECTOR:
                case IR_REMOTE:
                case TAISEIA_AIR_CON:
                case TAISEIA_DEHUMIDIFIER:
                case ALARM_LITE:
                    // NO_BLE and NO_BOTH lead to the enable-BLE screen; ALL_OK and any other state
                    // go straight to the push-button screen.
                    switch (BleLocationStateProvider.INSTANCE.getState()) {
                        case NO_BLE:
                            navigator.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_ENABLE_BLE, bdl, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                            break;
                        case NO_BOTH:
                            navigator.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_ENABLE_BLE, bdl, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                            break;
                        case ALL_OK:
                            navigator.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_PUSH_BUTTON, bdl, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                            break;
                        default: {
                            navigator.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_PUSH_BUTTON, bdl, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                            break;
                        }
                    }
                    break;
                default:
                    switch (BleLocationStateProvider.INSTANCE.getState()) {
                        case NO_BLE:
                            navigator.showScreen(ScreenNavigator.Screen.ADDGATEWAY_ENABLE_BLE, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                            break;
                        case NO_BOTH:
                            navigator.showScreen(ScreenNavigator.Screen.ADDGATEWAY_ENABLE_BLE, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                            break;
                        case ALL_OK:
                            navigator.showScreen(ScreenNavigator.Screen.ADDGATEWAY_PUSH_BUTTON, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                            break;
                        default: {
                            navigator.showScreen(ScreenNavigator.Screen.ADDGATEWAY_PUSH_BUTTON, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                            break;
                        }
                    }
                    break;
            }


        } else {

            // No matching peripheral: same state mapping as above, on the gateway screens with no
            // bundle.
            switch (BleLocationStateProvider.INSTANCE.getState()) {
                case NO_BLE:
                    navigator.showScreen(ScreenNavigator.Screen.ADDGATEWAY_ENABLE_BLE, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    break;
                case NO_BOTH:
                    navigator.showScreen(ScreenNavigator.Screen.ADDGATEWAY_ENABLE_BLE, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    break;
                case ALL_OK:
                    navigator.showScreen(ScreenNavigator.Screen.ADDGATEWAY_PUSH_BUTTON, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    break;
                default: {
                    navigator.showScreen(ScreenNavigator.Screen.ADDGATEWAY_PUSH_BUTTON, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    break;
                }
            }
        }

    }

    private void showRenameDialog(Activity context) {
        AlertDialog.Builder adb = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_App_AppCompat_Dialog));
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflated without a parent because the dialog builder attaches the view.
        View v = inflater.inflate(R.layout.text_input_dialog, null);

        final EditText editText = (EditText) v.findViewById(R.id.et_rename);
        //limit length
        editText.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    try {
                        // Rebuilds the text as it would read after this edit: dest before dstart,
                        // the inserted slice of source, then dest after dend.
                        String tmpStr = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                        String utf8Str = new String(tmpStr.getBytes("UTF-8"), "UTF-8");
                        // Bytes, not characters: with Android's default charset, UTF-8, 21
                        // three-byte characters make 63 bytes and pass, but a 22nd makes 66 and
                        // the whole edit is refused by returning an empty replacement.
                        int len = utf8Str.getBytes().length;
                        if (len > 64) {
                            return "";
                        }
                    } catch (UnsupportedEncodingException e) {
                        // Returning null keeps the edit as typed.
                        return null;
                    }
                    return null;
                },
                new InputFilter.LengthFilter(64)
        });

        adb.setView(v)
                .setTitle(R.string.rename)
                .setMessage(R.string.enter_gw_name)
                .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
                    // Closed first so the error alert or progress dialog shows on its own.
                    dialog.dismiss();

                    String strName = editText.getText().toString();

                    // Empty or blank names show an alert and return without calling the
                    // controller.
                    if (strName.isEmpty() || HomeUtils.INSTANCE.isBlank(strName)) {
                        AlertDialogHelper.showAlertResId(
                                context,
                                R.string.gw_renaming,
                                R.string.check_device_limit);
                        return;
                    }

                    // Dismissed in onSuccess, onFailed, or the catch below if the call throws.
                    MessageDialogManager.INSTANCE.show();
                    try {
                        DKCentralController.getInstance().updateGatewayName(gatewayInfo.getGatewayId(), strName, new DKSimpleResultListener() {
                            @Override
                            public void onSuccess() {
                                MessageDialogManager.INSTANCE.dismiss();
                                postRenameEvent();
                            }

                            // If the gateway's MAC also maps to a peripheral, a PERIPHERAL_RENAME
                            // event with its id and type is posted 2000 ms later on mainHandler;
                            // otherwise GATEWAY_RENAME is posted at once.
                            private void postRenameEvent() {
                                final String mac = gatewayInfo.getMacAddress();
                                DKPeripheralInfo info = SmartHomeHolder.getDeviceManager().getPeripheralByMacAddress(mac);
                                if (info == null) {
                                    EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.GATEWAY_RENAME));
                                } else {
                                    mainHandler.postDelayed(() -> EventBus.INSTANCE.post(new DeviceDataModifiedEvent(
                                            DeviceDataModifiedEvent.EventType2.PERIPHERAL_RENAME,
                                            info.getPeripheralId(),
                                            info.getPeripheralType())), 2000);
                                }
                            }

                            @Override
                            public void onFailed(int action, String message) {
                                // Failure only closes the progress dialog; no message is shown.
                                MessageDialogManager.INSTANCE.dismiss();
                            }
                        });
                    } catch (InvalidParameterException | NotInitializedException e) {
                        MessageDialogManager.INSTANCE.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .setOnCancelListener(dialog -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Both Yes and No delete the gateway; they differ only in recordHistory, false for Yes and
     * true for No. Cancel just closes the dialog.
     */
    public void showDeleteDialog(Activity context) {
        AlertDialog.Builder adb = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_App_AppCompat_Dialog));
        adb.setTitle(String.format(context.getString(R.string.delete_gw_name_x), gatewayInfo.getName()))
                .setMessage(R.string.delete_gw_desc)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    MessageDialogManager.INSTANCE.show();
                    // A READY gateway gets the soft reset first and deletion 10000 ms later;
                    // otherwise deletion follows the reset attempt at once.
                    if (gatewayInfo.getGatewayState().equals(GatewayState.READY)) {
                        softReset();
                        // Handler() with no looper binds to the calling thread, here the UI thread
                        // running the click listener.
                        new Handler().postDelayed(() -> deleteGateway(false), 10000);
                    } else {
                        softReset();
                        deleteGateway(false);
                    }
                })
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    MessageDialogManager.INSTANCE.show();
                    if (gatewayInfo.getGatewayState().equals(GatewayState.READY)) {
                        softReset();
                        new Handler().postDelayed(() -> deleteGateway(true), 10000);
                    } else {
                        softReset();
                        deleteGateway(true);
                    }
                })
                .setNeutralButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .setOnCancelListener(dialog -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * On success, recordHistory true also removes local history through PeripheralManager, then
     * GATEWAY_REMOVE is posted for listeners.
     */
    private void deleteGateway(final boolean recordHistory) {
        try {
            DKCentralController.getInstance().deleteGateway(gatewayInfo.getGatewayId(), recordHistory, new DKSimpleResultListener() {
                @Override
                public void onFailed(int action, String message) {
                    MessageDialogManager.INSTANCE.dismiss();
                }

                @Override
                public void onSuccess() {
                    try {
                        if (recordHistory) {
                            Logger.log("remove gateway history " + gatewayInfo.getName());
                            PeripheralManager.INSTANCE.removeHistory(gatewayInfo);
                        }
                        EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.GATEWAY_REMOVE));
                        // The progress dialog is closed here only when the current region still
                        // counts more than one device; region lookup errors are logged.
                        int count = RegionManager.INSTANCE.getDeviceCount((DKRegionInfo) RegionManager.INSTANCE.getCurrentRegion());
                        if (count > 1) {
                            MessageDialogManager.INSTANCE.dismiss();
                            return;
                        }
                    } catch (UserDataRegionNotExistException | SharedDeviceRegionSelectedException e) {
                        ErrorLogger.logException(e);
                    }

                }
            });
        } catch (InvalidParameterException | NotInitializedException e) {
            MessageDialogManager.INSTANCE.dismiss();
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Any failure is logged and does not stop the caller, which still goes on to deleteGateway.
     */
    private void softReset() {
        // Same task id pattern as blink, but pendingTaskId is left alone, so this job's result
        // only closes the progress dialog in jobDoneReceiver.
        int taskId = 0;
        try {
            taskId = DKCentralController.getInstance().getSequenceTaskId();
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        DKJobInfo info = new DKJobInfo.Builder()
                .setGatewayAddress(gatewayInfo.getMacAddress())
                .setGatewayId(gatewayInfo.getGatewayId())
                .setTaskId(taskId)
                .build();
        try {
            DKCentralController.getInstance().softResetGateway(info);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            MessageDialogManager.INSTANCE.dismiss();
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Runs for every job reported under this gateway's key: any result closes the progress dialog,
     * and only JOB_SUCCESS whose id equals pendingTaskId starts blinking.
     */
    DKJobDoneResultReceiver jobDoneReceiver = new DKJobDoneResultReceiver() {
        @Override
        public void onJobDoneResult(int taskId, DKJobStatus status) {
            MessageDialogManager.INSTANCE.dismiss();
            switch (status) {
                case JOB_SUCCESS:
                    if (taskId == pendingTaskId) {
                        // Posted to the main handler because BlinkTask changes the button view.
                        mainHandler.post(() -> startBlinking());
                    }
                    break;
                default:
            }
        }

        @Override
        public void onTransferFailed(int taskId, int error) {
            // Transfer failures only close the progress dialog.
            MessageDialogManager.INSTANCE.dismiss();
        }
    };

    // Runnable that remembers the time it was started
    abstract class TimedTask implements Runnable {
        /**
         * Epoch milliseconds from System.currentTimeMillis(); BlinkTask measures its five-second
         * window from it.
         */
        long startTime;

        /**
         * Inner class, so subclasses must pass the enclosing instance, as BlinkTask does with
         * outer.super.
         */
        public TimedTask(long startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Must be called before any click or startListening, which all dereference gatewayInfo.
     */
    public void bind(DKGatewayInfo gatewayInfo, CopiedRegionInfo item) {
        this.gatewayInfo = gatewayInfo;
        this.item = item;
    }
}
