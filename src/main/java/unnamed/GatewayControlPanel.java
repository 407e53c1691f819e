/*
 * Binds one gateway's action buttons to the SDK central controller: blink, rename, change Wi-Fi,
 * delete and version info. A blink click takes a fresh sequence task id, stores it in
 * pendingTaskId and sends a blink job. The job-done receiver later compares the finished id with
 * that field and, on success, flashes the blink button for five seconds on the main handler.
 * Rename and delete open dialogs whose callbacks call the controller and show or hide the shared
 * loading dialog. Delete first sends a soft-reset job, then deletes at once or, for a READY
 * gateway, ten seconds later.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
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

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.GatewayState;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKJobDoneResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

import java.io.UnsupportedEncodingException;

/**
 * Panel of controls for one gateway. Its job-done receiver is registered in startListening and removed
 * in stopListening under the same key, so blink results only arrive while the panel is open.
 */
public class GatewayControlPanel implements ExpandableHolder {
    /**
     * Serves as the log tag and as the prefix of the job-done receiver key, so changing it changes
     * the key for startListening and stopListening together.
     */
    protected final static String TAG = "bcd";
    private DKGatewayInfo gatewayInfo;
    private CopiedRegionInfo regionInfo;
    private DKPeripheralInfo peripheralInfo;
    /**
     * Bound to the main looper, so the toast, the blink animation and the rename follow-up run on
     * the UI thread whatever thread posts them.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stores the time of construction, so a runnable that reposts itself can measure elapsed time
     * from its first scheduling rather than from each run.
     */
    abstract class TimedRunnable implements Runnable {
        long startTime;
        public TimedRunnable(long time){
            startTime = time;
        }
    }

    final TextView blinkButton;
    /**
     * Holds the task id of the latest blink request. A second click overwrites it, so only the
     * most recent blink can start the animation.
     */
    private int pendingTaskId;
    public GatewayControlPanel(final Context context, View view, DKGatewayInfo gateway, CopiedRegionInfo region, DKPeripheralInfo peripheral){
        gatewayInfo = gateway;
        regionInfo = region;
        peripheralInfo = peripheral;
        blinkButton = (TextView)view.findViewById(R.id.button_blink);
        blinkButton.setOnClickListener((v)-> {
                // A blink is sent only when the gateway is READY and the login is not offline. Any
                // other case shows the no-network toast instead.
                if (gatewayInfo.getGatewayState().equals(GatewayState.READY) && !HomeUtils.INSTANCE.isOfflineLogin()){
                    int taskId;
                    try {
                        // If the controller is not initialized, the method returns here, before
                        // the loading dialog is shown, so nothing is left on screen.
                        taskId = DKCentralController.getInstance().getSequenceTaskId();
                    } catch (NotInitializedException e) {
                        Log.e(TAG, e.getMessage());
                        return;
                    }
                    MessageDialogManager.INSTANCE.showLoading();
                    // Set before the job is sent, so a result that arrives quickly can already
                    // match it in the receiver.
                    pendingTaskId = taskId;
                    DKJobInfo jobInfo = new DKJobInfo.Builder()
                            .setGatewayId(gatewayInfo.getGatewayId())
                            .setTaskId(taskId)
                            .setGatewayAddress(gatewayInfo.getMacAddress())
                            .build();
                    try {
                        DKCentralController.getInstance().triggerGatewayBlink(jobInfo);
                    } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
                        // The receiver is the only other place that hides the loading dialog for a
                        // blink, so a send that throws hides it here.
                        MessageDialogManager.INSTANCE.hideDialog();
                        Log.e(TAG, e.getMessage());
                    }
                } else {
                    mainHandler.post(() -> Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show());
                }
        });



        TextView renameButton = (TextView)view.findViewById(R.id.button_rename);
        // The context is cast to Activity only when the button is clicked. A panel built with a
        // non-Activity context fails at that click.
        renameButton.setOnClickListener((v)-> GatewayControlPanel.this.showRenameDialog((Activity)context));


        TextView changeWifiButton = (TextView) view.findViewById(R.id.terminal_reset_wifi_button);
        changeWifiButton.setOnClickListener((v) ->GatewayControlPanel.this. openChangeWifi());


        TextView deleteButton = (TextView)view.findViewById(R.id.button_delete);
        deleteButton.setOnClickListener((v)->GatewayControlPanel.this.showDeleteDialog((Activity)context));

        // Rename, change Wi-Fi and delete show only when editing is allowed and the login is not
        // offline. Blink and info stay visible in both cases.
        if(ActionGuard.INSTANCE.isEditAllowed() && !HomeUtils.INSTANCE.isOfflineLogin()){
            renameButton.setVisibility(View.VISIBLE);
            changeWifiButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }else {
            renameButton.setVisibility(View.GONE);
            changeWifiButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        TextView infoButton = (TextView)view.findViewById(R.id.button_info);
        infoButton.setOnClickListener((v) -> GatewayControlPanel.this.showVersionInfo((Activity) context, gatewayInfo.getBleVersion(), gatewayInfo.getWifiVersion()));
    }
    /**
     * Alternates the red and orange icons every 250 ms for 5000 ms. The first run shows red
     * because blinkOn starts false, which gives about 20 toggles. The button is then restored to
     * orange with black text.
     */
    private void startBlinkAnimation(){
        TimedRunnable runnable = new TimedRunnable(System.currentTimeMillis()) {
            boolean blinkOn = false;
            @Override
            public void run() {
                if (System.currentTimeMillis() - startTime < 5000){
                    // The runnable reposts itself before it updates the views. The chain ends on
                    // the first run that falls into the else branch, which does not repost.
                    mainHandler.postDelayed(this, 250);
                    if (blinkOn){
                        blinkButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.terminal_orange_pressed_icon, 0, 0);
                        blinkButton.setTextColor(Color.BLACK);
                        blinkOn = false;
                    }else{
                        blinkButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.pushbutton_red_icon, 0, 0);
                        blinkButton.setTextColor(Color.RED);
                        blinkOn = true;
                    }
                }else{
                    // The final state matches the off look whatever blinkOn was, so the button
                    // always ends in its normal appearance.
                    blinkButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.terminal_orange_pressed_icon, 0, 0);
                    blinkButton.setTextColor(Color.BLACK);
                }
            }
        };
        mainHandler.post(runnable);
    }
    /**
     * Every job result hides the loading dialog, including soft-reset results. Only JOB_SUCCESS
     * with a task id equal to pendingTaskId starts the animation. Other statuses fall through the
     * switch with no effect.
     */
    DKJobDoneResultReceiver jobDoneReceiver = new DKJobDoneResultReceiver() {
        @Override
        public void onJobDoneResult(int taskId, DKJobStatus status) {
            MessageDialogManager.INSTANCE.hideDialog();
            switch (status){
                case JOB_SUCCESS:
                    if (taskId == pendingTaskId){
                        // The animation is started through the main handler because it touches
                        // views.
                        mainHandler.post(() ->{startBlinkAnimation();});
                    }
            }
        }

        @Override
        public void onTransferFailed(int taskId, int reason) {
            MessageDialogManager.INSTANCE.hideDialog();
        }
    };
    @Override
    public void startListening(){
        try {
            // The key is TAG plus the peripheral id. stopListening must use the identical key, or the
            // receiver stays registered.
            DKCentralController.getInstance().registerJobDoneReceiver(TAG + peripheralInfo.getPeripheralId(), jobDoneReceiver);
        } catch (NotInitializedException | InvalidParameterException e) {
            // A registration failure is only logged, and the panel carries on without blink
            // results.
            ErrorLogger.log(e);
        }
    }

    @Override
    public void stopListening(){
        try {
            DKCentralController.getInstance().unregisterJobDoneReceiver(TAG + peripheralInfo.getPeripheralId());
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }
    private void showVersionInfo(Activity activity, String bleVersion, String wifiVersion){
        // The two versions are joined as G plus the Wi-Fi version, a slash, then B plus the BLE
        // version. For example, Wi-Fi "1.2" and BLE "3.4" show "G1.2/B3.4".
        AlertDialogHelper.showAlertWithButton(activity, activity.getString(R.string.version), "G"+ wifiVersion + "/B" + bleVersion, activity.getString(R.string.ok));
    }
    private void openChangeWifi() {
        Logger.log("STAND ALONE CHANGE WIFI");
        Bundle bundle = new Bundle();
        // The bundle carries the device type to the push-button or enable-BLE screen.
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), peripheralInfo.getPeripheralType().getValue());

        // NO_BLE and NO_BOTH both lead to the enable-BLE screen. ALL_OK and any other state lead
        // to the push-button screen.
        switch (BleLocationStateProvider.INSTANCE.getState()) {
            case NO_BLE:
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_ENABLE_BLE, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;
            case NO_BOTH:
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_ENABLE_BLE, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;
            case ALL_OK:
            default:
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_PUSH_BUTTON, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;
        }
    }

    private void showRenameDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Dialog));
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View renameView = inflater.inflate(R.layout.dialog_name, null);
        EditText editText = (EditText) renameView.findViewById(R.id.pa_edit_name);
        // The byte filter measures the text the edit would produce. Deletions still pass,
        // because their replacement is empty anyway. LengthFilter also caps the name at 64
        // characters.
        editText.setFilters(new InputFilter[] {
                // Reject an edit that would make the name longer than 64 bytes
                (source, start, end, dest, dstart, dend) -> {
                    // Returning null accepts the edit unchanged, and returning an empty string
                    // drops the inserted text. For example, 63 ASCII characters plus "é" make 64
                    // characters but 65 bytes, so that edit is refused.
                    String result = null;
                    try {
                        if ((dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                                + dest.subSequence(dend, dest.length())).getBytes("UTF-8").length > 64) {
                            result = "";
                        }
                    } catch (UnsupportedEncodingException e) { }
                    return result;
                },
                new InputFilter.LengthFilter(64)
        });
        builder.setView(renameView)
                .setTitle(R.string.rename)
                .setMessage(R.string.put_new_name_here)
                .setPositiveButton(activity.getString(R.string.dialog_ok), (dialog, which) -> {

                    dialog.dismiss();
                    String gatewayName = editText.getText().toString();
                    // The dialog is already dismissed, so an empty name, or one HomeUtils judges
                    // blank, shows an alert and the user must reopen rename.
                    if (gatewayName.isEmpty() || HomeUtils.INSTANCE.isBlank(gatewayName)){
                        AlertDialogHelper.showAlertResId(activity, R.string.null_device_name_title, R.string.null_device_name_msg);
                        return;
                    }
                    else{
                        MessageDialogManager.INSTANCE.showLoading();
                        try {
                            DKCentralController.getInstance().updateGatewayName(gatewayInfo.getGatewayId(), gatewayName, new DKSimpleResultListener() {
                                @Override
                                public void onSuccess() {
                                    // On success, the loading dialog is hidden and the rename
                                    // event is posted only after a 2000 ms delay.
                                    mainHandler.postDelayed(() -> {
                                        MessageDialogManager.INSTANCE.hideDialog();
                                        // The event carries the peripheral's id and type, not the
                                        // gateway id.
                                        EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.PERIPHERAL_RENAME, peripheralInfo.getPeripheralId(), peripheralInfo.getPeripheralType()));
                                    }, 2000);
                                }

                                @Override
                                public void onFailed(int action, String message) {
                                    MessageDialogManager.INSTANCE.hideDialog();
                                }
                            });
                        } catch (InvalidParameterException | NotInitializedException e) {
                            // Exceptions thrown by the call itself also hide the loading dialog.
                            // They are not logged.
                            MessageDialogManager.INSTANCE.hideDialog();
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.dialog_cancel), (dialog, which) -> dialog.dismiss())
                .setOnCancelListener(dialog -> dialog.dismiss())
                .create()
                .show();
    }

    public void showDeleteDialog(Activity activity) {
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Dialog))
                .setTitle(String.format(activity.getString(R.string.standalone_delete_dialog_title), gatewayInfo.getName()))
                .setMessage(R.string.standalone_delete_dialog_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // The loading dialog is shown before the reset. It is hidden by
                    // deleteGateway's callbacks or by a failure path.
                    MessageDialogManager.INSTANCE.showLoading();
                    // The delete and do-not-delete buttons follow the same sequence. They differ
                    // only in the isRemove flag: false for delete, true for do-not-delete.
                    if(gatewayInfo.getGatewayState().equals(GatewayState.READY)) {
                        // Give a reachable gateway time to soft reset before deleting it
                        softResetGateway();
                        // new Handler() binds to the looper of the click thread, so the delete
                        // runs there 10000 ms after the soft reset is sent.
                        new Handler().postDelayed(() -> deleteGateway(false), 10000);
                    }else {
                        softResetGateway();
                        // For a gateway that is not READY, the reset and the delete are sent one
                        // right after the other, with no delay.
                        deleteGateway(false);
                    }
                })
                .setNegativeButton(R.string.do_not_delete, (dialog, which) -> {
                    MessageDialogManager.INSTANCE.showLoading();
                    if(gatewayInfo.getGatewayState().equals(GatewayState.READY)) {
                        softResetGateway();
                        new Handler().postDelayed(() -> deleteGateway(true), 10000);
                    }else{
                        softResetGateway();
                        deleteGateway(true);
                    }
                })
                .setNeutralButton(activity.getString(R.string.dialog_cancel), (dialog, which) -> dialog.dismiss())
                .setOnCancelListener(dialog -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * isRemove goes to the controller. On success it also decides whether the standalone history
     * is removed. The gateway is then removed from its region and a GATEWAY_REMOVE event is
     * posted.
     */
    private void deleteGateway(boolean isRemove) {
        // The MAC is read before the call, and the success callback uses that value to remove the
        // gateway from its region.
        String macString = gatewayInfo.getMacAddress();
        try {
            DKCentralController.getInstance().deleteGateway(gatewayInfo.getGatewayId(), isRemove, new DKSimpleResultListener() {
                @Override
                public void onSuccess() {
                    if (isRemove) {
                        Logger.log("remove standalone history " + gatewayInfo.getName());
                        PeripheralManager.INSTANCE.removeStandaloneHistory(gatewayInfo);
                    }
                    RegionManager.INSTANCE.removeGateway(macString, regionInfo.getRegionId());

                    EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.GATEWAY_REMOVE));
                    // The loading dialog is hidden here only when the region still reports more
                    // than one gateway after the removal. With one or none, it stays shown on this
                    // path.
                    if (RegionManager.INSTANCE.getGatewayCount(regionInfo.getRegionId()) > 1)
                        MessageDialogManager.INSTANCE.hideDialog();
                }

                @Override
                public void onFailed(int errCode, String message) {
                    MessageDialogManager.INSTANCE.hideDialog();
                }
            });
        } catch (InvalidParameterException | NotInitializedException e) {
            MessageDialogManager.INSTANCE.hideDialog();
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * The soft-reset job gets its own sequence task id, which is never stored in pendingTaskId.
     * Its result can hide the loading dialog through the receiver but never starts the blink
     * animation.
     */
    private void softResetGateway(){
        int taskId;
        try {
            taskId = DKCentralController.getInstance().getSequenceTaskId();
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
            // Without a task id, nothing is sent. Callers in showDeleteDialog still go on to call
            // deleteGateway.
            return;
        }
        DKJobInfo jobInfo = new DKJobInfo.Builder()
                .setGatewayAddress(gatewayInfo.getMacAddress())
                .setGatewayId(gatewayInfo.getGatewayId())
                .setTaskId(taskId)
                .build();
        try {
            DKCentralController.getInstance().softResetGateway(jobInfo);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            // A send that throws hides the loading dialog, but the caller still goes on to delete.
            MessageDialogManager.INSTANCE.hideDialog();
            Log.e(TAG, e.getMessage());
        }
    }
}
