/*
 * Connects the blink, rename, remove and firmware-version buttons of one peripheral's row to the
 * central controller. A blink tap checks that the peripheral is reachable, takes a sequence task
 * id, stores it in pendingTaskId and triggers the blink. The job-done receiver is registered by
 * startListening and removed by stopListening. When it reports success for that stored id, it
 * starts a PeripheralBlinkTask on the main-thread handler. Rename and remove each show a dialog
 * and a loading indicator, call the controller, and post a DeviceDataModifiedEvent on success. The
 * remove dialog writes alarmCentralId before removePeripheral runs, so the success callback can
 * clear that peripheral's alarm data.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.GatewayState;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKJobDoneResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

import java.io.UnsupportedEncodingException;

public class PeripheralActions implements ExpandableHolder {
    /**
     * Base for runnables that need to know when they began; PeripheralBlinkTask measures elapsed
     * time from startTime to decide when to stop.
     */
    abstract class TimedRunnable implements Runnable {
        final long startTime;

        TimedRunnable(long startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * TAG also prefixes the receiver key in startListening and stopListening, so both must build
     * the same "bbg" + peripheral id key.
     */
    private static final String TAG = "bbg";
    /**
     * Main-looper handler: view changes from controller callbacks are posted here, and
     * PeripheralBlinkTask reschedules itself on it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private final DKGatewayInfo gateway;
    private final DKPeripheralInfo peripheral;
    final TextView blinkView;
    /**
     * Task id of the latest blink request. A second tap overwrites it, so only the newest
     * request's success starts blinking.
     */
    private int pendingTaskId;
    /**
     * -1 is the initial value and means no alarm central; the remove dialog sets it before each
     * removal.
     */
    private int alarmCentralId = -1;
    /**
     * The loading dialog is hidden for every reported job, whatever its id or status; only
     * JOB_SUCCESS for pendingTaskId goes on to blink.
     */
    private final DKJobDoneResultReceiver jobDoneReceiver = new DKJobDoneResultReceiver() {
        @Override
        public void onJobDoneResult(int jobId, DKJobStatus DKJobStatus) {
            MessageDialogManager.INSTANCE.hideDialog();
            switch (DKJobStatus) {
                case JOB_SUCCESS:
                    if (jobId == pendingTaskId) {
                        // Posted to the main handler so that startBlinking and its view updates
                        // run on the main looper.
                        handler.post(PeripheralActions.this::startBlinking);
                    }
                    break;
            }
        }

        @Override
        public void onTransferFailed(int jobId, int error) {
            MessageDialogManager.INSTANCE.hideDialog();
        }
    };

    PeripheralActions(final Context context, final View containerView, final DKGatewayInfo gateway, final CopiedRegionInfo copiedRegionInfo, final DKPeripheralInfo peripheral) {
        this.gateway = gateway;
        this.peripheral = peripheral;
        blinkView = containerView.findViewById(R.id.blink);
        // Thermostats, alarm remote keys and BLE repeaters get no blink button; any other type, or
        // a null peripheral, shows it.
        if (peripheral != null && ((DKPeripheralType.THERMOSTAT.equals(peripheral.getPeripheralType())) ||
                (DKPeripheralType.ALARM_REMOTE_KEY.equals(peripheral.getPeripheralType())) || (DKPeripheralType.BLE_REPEATER.equals(peripheral.getPeripheralType())))) {
            blinkView.setVisibility(View.GONE);
        } else {
            blinkView.setVisibility(View.VISIBLE);
        }
        blinkView.setOnClickListener(v -> {
            // A non-BLE peripheral needs a READY gateway, a signal other than NONE and no offline
            // login; a BLE-generated one needs only a signal other than NONE. For example, a
            // non-BLE peripheral whose gateway is READY but whose signal is NONE gets the toast
            // and no request.
            if ((!(peripheral.isGeneratedFromBle()) && (!gateway.getGatewayState().equals(GatewayState.READY) || (gateway.getGatewayState().equals(GatewayState.READY) && peripheral.getSignalStrength().equals(DKPeripheralSignalStrength.NONE)) || HomeUtils.INSTANCE.isOfflineLogin()))
                    || (peripheral.isGeneratedFromBle() && peripheral.getSignalStrength().equals(DKPeripheralSignalStrength.NONE))) {
                handler.post(() -> Toast.makeText(context, R.string.gw_is_not_available, Toast.LENGTH_SHORT).show());
                return;
            }
            final int taskId;
            try {
                // If the controller is not initialized, this returns before any loading dialog is
                // shown, so nothing is left to hide.
                taskId = DKCentralController.getInstance().getSequenceTaskId();
            } catch (NotInitializedException e) {
                Log.e(TAG, e.getMessage());
                return;
            }
            // Shown before the request. It is hidden either by the job-done receiver or by the
            // catch below.
            MessageDialogManager.INSTANCE.showLoading();
            // 此taskId需要被保存，否则加载listener回调，无法将此次回调对应到其他的task下
            pendingTaskId = taskId;
            // The job carries the task id alongside the gateway and peripheral ids and MACs, so
            // its result can be matched against pendingTaskId.
            final DKJobInfo info = new DKJobInfo.Builder()
                    .setGatewayId(gateway.getGatewayId())
                    .setTaskId(taskId)
                    .setGatewayAddress(gateway.getMacAddress())
                    .setPeripheralAddress(peripheral.getMacAddress())
                    .setPeripheralId(peripheral.getPeripheralId())
                    .build();
            try {
                DKCentralController.getInstance().triggerPeripheralBlink(info);
            } catch (InvalidParameterException | BluetoothNoEnableException | NetworkConnectionException | NotInitializedException e) {
                MessageDialogManager.INSTANCE.hideDialog();
                Log.e(TAG, e.getMessage());
            }
        });

        final TextView renameView = containerView.findViewById(R.id.rename);
        renameView.setOnClickListener(v -> showRenameDialog((Activity) context));

        final TextView removeView = containerView.findViewById(R.id.remove);
        removeView.setOnClickListener(v -> showRemoveDialog((Activity) context));

        // Only rename and remove depend on ActionGuard and offline login; blink and firmware stay
        // usable.
        if (ActionGuard.INSTANCE.isAllowed() && !HomeUtils.INSTANCE.isOfflineLogin()) {
            renameView.setVisibility(View.VISIBLE);
            removeView.setVisibility(View.VISIBLE);
        } else {
            renameView.setVisibility(View.GONE);
            removeView.setVisibility(View.GONE);
        }

        final TextView firmwareVersionView = containerView.findViewById(R.id.firmware_version);
        // The version is read when the button is clicked, not when the row is built.
        firmwareVersionView.setOnClickListener(v -> showFirmwareVersion((Activity) context, this.peripheral.getFirmwareVersion()));
    }

    private void startBlinking() {
        // Records the start time so PeripheralBlinkTask can stop itself after its fixed duration.
        final PeripheralBlinkTask task = new PeripheralBlinkTask(this, System.currentTimeMillis());
        // The first run happens on a later pass of the main loop. Each run either reschedules
        // itself or ends the blink.
        handler.post(task);
    }


    @Override
    public void startListening() {
        // Until this registration succeeds, blink results never reach jobDoneReceiver; failures
        // are only logged.
        try {
            DKCentralController.getInstance().registerJobDoneReceiver(TAG + peripheral.getPeripheralId(), jobDoneReceiver);
        } catch (NotInitializedException | InvalidParameterException e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void stopListening() {
        try {
            // Uses the same key as startListening, so the receiver for this peripheral is the one
            // removed.
            DKCentralController.getInstance().unregisterJobDoneReceiver(TAG + peripheral.getPeripheralId());
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }

    private void showFirmwareVersion(Activity activity, String firmwareVersion) {
        // Shows the firmware version prefixed with "V" in an alert with a single OK button.
        AlertDialogHelper.showAlertWithButton(activity, activity.getString(R.string.firmware_title),
                "V" + firmwareVersion, activity.getString(R.string.title_ok));
    }

    private void showRenameDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogTheme));
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View customView = inflater.inflate(R.layout.customer_edit_dialog, null);
        final EditText editText = customView.findViewById(R.id.content);
        // Filters run in array order, so the UTF-8 byte check sees each edit before the
        // 64-character LengthFilter does.
        final InputFilter[] FilterArray = new InputFilter[2];
        // Checks the text the edit would produce, measured in UTF-8 bytes. Over 64 bytes,
        // returning "" drops the insertion. Deletions still apply because their replacement is
        // already empty. For example, 21 three-byte characters make 63 bytes, so a 22nd is refused
        // even though LengthFilter's 64-character limit is not reached.
        FilterArray[0] = (source, start, end, dest, dstart, dend) -> {
            byte[] content = null;
            try {
                content = (dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length())).getBytes("UTF-8");
            } catch (final UnsupportedEncodingException e) {
            }
            if (content == null || content.length <= 64) {
                return null;
            }
            return "";
        };
        FilterArray[1] = new InputFilter.LengthFilter(64);
        editText.setFilters(FilterArray);
        builder.setView(customView)
                .setTitle(R.string.peripheral_oper_rename)
                .setMessage(R.string.peripheral_oper_rename_hint)
                .setPositiveButton(activity.getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                    final String name = editText.getText().toString();
                    if (name.isEmpty() || HomeUtils.INSTANCE.isBlank(name)) {
                        AlertDialogHelper.showAlertResId(activity, R.string.err_string_empty, R.string.peripheral_name_blank);
                    } else {
                        MessageDialogManager.INSTANCE.showLoading();
                        try {
                            DKCentralController.getInstance().updatePeripheralName(peripheral.getPeripheralId(), name, new DKSimpleResultListener() {
                                @Override
                                public void onSuccess() {
                                    // The reload is posted at once. Hiding the dialog, updating
                                    // the local name and posting the event wait 2000 ms, while
                                    // informGateway runs right away inside this callback.
                                    handler.post(() -> HomeDataLoader.INSTANCE.reloadPeripheral(peripheral));

                                    handler.postDelayed(() -> {
                                        MessageDialogManager.INSTANCE.hideDialog();
                                        peripheral.setPeripheralName(name);
                                        EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.PERIPHERAL_RENAME, peripheral.getPeripheralId(), peripheral.getPeripheralType()));
                                    }, 2000);

                                    informGateway(peripheral, name);
                                }

                                // Notifies the peripheral's group gateway, looked up in the device
                                // manager. If there is no such gateway it does nothing, and errors
                                // are only logged. The parameter shadows the peripheral field.
                                private void informGateway(DKPeripheralInfo peripheral, String newName) {
                                    if (peripheral == null) {
                                        return;
                                    }
                                    final DKGatewayInfo gw = DKDeviceManager.getInstance().getGatewayById(peripheral.getGroupGatewayId());
                                    if (gw == null) {
                                        return;
                                    }
                                    try {
                                        DKCentralController.getInstance().informGatewayUpdatePeripheralName(gw, peripheral, newName);
                                    } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
                                        ErrorLogger.log(e);
                                    }
                                }

                                @Override
                                public void onFailed(int error, String message) {
                                    MessageDialogManager.INSTANCE.hideDialog();
                                }

                            });
                        } catch (final InvalidParameterException | NotInitializedException e) {
                            MessageDialogManager.INSTANCE.hideDialog();
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .setOnCancelListener(dialog -> dialog.dismiss())
                .create().show();
    }

    private void showRemoveDialog(final Activity activity) {
        // Evaluated once when the dialog is built, while the peripheral is still in the device
        // manager; both buttons use this captured value.
        final int centralId = AlarmSystemManager.INSTANCE.getCentralIdForMac(peripheral.getMacAddress());
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogTheme));
        builder.setTitle(R.string.peripheral_oper_remove_title)
                .setMessage(R.string.peripheral_oper_remove_hint)
                .setPositiveButton(R.string.peripheral_oper_clean_remove, (dialog, which) -> {
                    MessageDialogManager.INSTANCE.showLoading();
                    alarmCentralId = centralId;
                    PeripheralActions.this.removePeripheral(false);
                }).setNegativeButton(R.string.peripheral_oper_removen, (dialog, which) -> {
            MessageDialogManager.INSTANCE.showLoading();
            alarmCentralId = centralId;
            PeripheralActions.this.removePeripheral(true);
        }).setNeutralButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setOnCancelListener(dialog -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Sirens are taken out of the alarm. Door, shock and motion sensors are taken out of the alarm
     * conditions and the arming white list. Any other type is left untouched.
     */
    private void clearPeripheralData(DKPeripheralType type, int centralId) {
        switch (type) {
            case SIREN:
                AlarmSystemManager.INSTANCE.removeFromAlarm(centralId, peripheral.getMacAddress());
                break;
            case HOME_DOOR:
            case SHOCK_DETECTOR:
            case MOTION_SENSOR:
                AlarmSystemManager.INSTANCE.removeFromAlarmConditions(centralId, peripheral.getMacAddress());
                AlarmSystemManager.INSTANCE.removeFromArmingWhiteList(centralId, peripheral.getMacAddress());
                break;
        }
    }

    private void removePeripheral(final boolean removeHistory) {
        try {
            DKCentralController.getInstance().deletePeripheral(peripheral.getPeripheralId(), removeHistory, new DKSimpleResultListener() {
                @Override
                public void onSuccess() {
                    // A central id of -1 skips the alarm cleanup; history removal and the event
                    // still happen.
                    if (alarmCentralId != -1) {
                        clearPeripheralData(peripheral.getPeripheralType(), alarmCentralId);
                    }
                    if (removeHistory) {
                        Logger.log("remove peripheral history " + peripheral.getPeripheralName());
                        PeripheralManager.INSTANCE.removeHistory(peripheral);
                    }
                    // The event is posted before the dialog hides, whichever removal mode ran.
                    EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.PERIPHERAL_REMOVE, peripheral.getPeripheralId(), peripheral.getPeripheralType()));
                    MessageDialogManager.INSTANCE.hideDialog();
                }

                @Override
                public void onFailed(final int error, final String message) {
                    Logger.log("remove peripheral history Failed " + peripheral.getPeripheralName() + " " + error + " " + message);
                    MessageDialogManager.INSTANCE.hideDialog();
                }

            });
        } catch (final InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            MessageDialogManager.INSTANCE.hideDialog();
            Log.e(TAG, e.getMessage());
        }
    }
}
