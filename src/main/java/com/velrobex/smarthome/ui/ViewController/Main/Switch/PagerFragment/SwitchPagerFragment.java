/*
 * Shows one inlet switch peripheral as a pager page and lets the user toggle it or open its
 * schedule screen. A tap on the switch image masks the page, sends an on or off job through
 * DKCentralController and stores that job's task id in pendingTaskId. The job-done receiver
 * registered in onResume matches results against that id, unlocks the page through the main looper
 * and, on success, redraws from the peripheral's current status. The receiver is keyed by class
 * name plus page index and is removed in onDestroyView before the view bindings are cleared.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Switch.PagerFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKInletSwitchStatusInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKJobDoneResultReceiver;

import unnamed.ScreenNavigator;
import unnamed.PeripheralManager;
import unnamed.ExtraKeys;
import unnamed.PeripheralFragment2;
import unnamed.ErrorLogger;
import unnamed.Logger;

public class SwitchPagerFragment extends PeripheralFragment2 {
    protected static final String TAG = SwitchPagerFragment.class.getCanonicalName();

    @BindView(R.id.iv_tab_switch_status_icon)
    ImageView ivTabSwitchStatusIcon;
    @BindView(R.id.tv_tab_switch_name)
    TextView tvTabSwitchName;
    @BindView(R.id.iv_schedule_management)
    ImageView ivScheduleManagement;
    @BindView(R.id.iv_inlet_switch)
    ImageView ivInletswitch;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.rl_mask)
    RelativeLayout rlMask;
    @BindView(R.id.rl_battery_indicator)
    RelativeLayout rlBatteryIndeicator;

    /**
     * Last switch state read in refreshView; switchOnOff passes it on, so a page shown as on sends
     * an off command.
     */
    private boolean switchOn;

    /**
     * Task id of the switch job awaiting a result, or -1 when none; callbacks for any other id are
     * ignored.
     */
    private int pendingTaskId = -1;

    /**
     * Creates a page for a peripheral index with its type fixed to INLET_SWITCH.
     */
    public static SwitchPagerFragment newInstance(int peripheralIndex) {
        SwitchPagerFragment instance = new SwitchPagerFragment();
        instance.peripheralIndex = peripheralIndex;
        instance.peripheralType = DKPeripheralType.INLET_SWITCH;
        return instance;
    }

    @Override
    protected void refreshView() {
        // Skips drawing while the fragment is not attached, since a result callback can post a
        // refresh after the page is gone. The cast below assumes the current status is a
        // DKInletSwitchStatusInfo; any other status type throws ClassCastException.
        if (!isAdded()) {
            return;
        }
        //refresh UI
        boolean isSwiched = ((DKInletSwitchStatusInfo) peripheralInfo.getCurrentStatus()).isSwitchOn();
        // switchOn and the icon are set together so the next tap toggles away from the state the
        // user sees.
        if (isSwiched) {
            switchOn = true;
            ivInletswitch.setImageResource(R.drawable.res_home_icn_switch_on);
        } else {
            switchOn = false;
            ivInletswitch.setImageResource(R.drawable.res_home_icn_switch_off);
        }

        setStatusIconWithClickable(ivTabSwitchStatusIcon, rlMask, ivScheduleManagement, ivInletswitch);
        tvTabSwitchName.setText(peripheralInfo.getPeripheralName());

    }

    @OnClick(R.id.iv_inlet_switch)
    public void switchOnOff(View view) {
        // A tap while the peripheral's MAC address is busy is dropped with no mask and no command.
        if (PeripheralManager.INSTANCE.isBusy(peripheralInfo.getMacAddress())) {
            return;
        }
        // The mask covers the page so no other control can be used until unlockSwitch hides it.
        rlMask.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
        // setProgress(10) then incrementProgressBy(10) leaves the bar at 20 as a first visible
        // step while the job runs.
        pbLoading.setProgress(10);
        pbLoading.incrementProgressBy(10);
        sendSwitchCommand(switchOn);
    }

    // Toggles the switch: turns it off when it is currently on, otherwise on
    private void sendSwitchCommand(final boolean isSwitchOn) {
        if (peripheralInfo == null) {
            rlMask.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
            return;
        }
        int taskId;
        try {
            // Each job needs a fresh task id; without an initialised controller no command is sent
            // and the page is unlocked.
            taskId = DKCentralController.getInstance().getSequenceTaskId();
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
            unlockSwitch();
            return;
        }
        DKJobInfo jobInfo = new DKJobInfo.Builder()
                .setGatewayId(peripheralInfo.getGroupGatewayId())
                .setTaskId(taskId)
                .setGatewayAddress(DKDeviceManager.getInstance().getGatewayAddressById(peripheralInfo.getGroupGatewayId()))
                .setPeripheralAddress(peripheralInfo.getMacAddress())
                .setPeripheralId(peripheralInfo.getPeripheralId())
                .build();
        // Stored before sending so that a result arriving quickly is still matched by the
        // receiver.
        pendingTaskId = taskId;
        try {
            if (isSwitchOn) {
                DKCentralController.getInstance().setInletSwitchOff(jobInfo);
            } else {
                DKCentralController.getInstance().setInletSwitchOn(jobInfo);
            }
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException | BluetoothNoEnableException e) {
            Logger.logError(e.getMessage());
            // After a send failure no result is awaited, so the id is cleared and the page
            // unlocked here.
            pendingTaskId = -1;
            unlockSwitch();
        }
        // unlockSwitch only posts its work, so its re-enable always runs after this disable, even
        // on the failure path.
        ivInletswitch.setEnabled(false);

    }

    @Override
    @OnClick(R.id.iv_schedule_management)
    public void showSettingPage() {
        if (peripheralInfo == null) {
            return;
        }
        // Navigation is refused while the peripheral is marked disconnected.
        if (disconnected) {
            return;
        }
        Bundle bundle = new Bundle();
        // The schedule screen receives only the peripheral id, under the PERIPHERAL_ID key name.
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SCHEDULE_DEFAULT, bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    private void registerJobReceiver() {
        try {
            // The key is TAG plus peripheral index so each pager page has its own receiver; this
            // registration runs on every onResume under the same key.
            DKCentralController.getInstance().registerJobDoneReceiver(TAG + peripheralIndex, new DKJobDoneResultReceiver() {
                @Override
                public void onJobDoneResult(int taskId, DKJobStatus jobCommandStatusEnum) {

                    // Only the awaited task is handled; the id is reset before unlocking so a
                    // later duplicate result for it is ignored.
                    if (taskId != pendingTaskId) {
                        return;
                    } else {
                        pendingTaskId = -1;
                        unlockSwitch();
                    }

                    if (jobCommandStatusEnum.equals(DKJobStatus.JOB_SUCCESS)) {
                        // The redraw is posted to the main looper so view changes run on the UI
                        // thread whatever thread delivers the callback; a non-success status only
                        // unlocks.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                refreshView();
                            }
                        });
                    }

                }

                @Override
                public void onTransferFailed(int taskId, int failReason) {
                    // A transfer failure for the awaited task unlocks the page without redrawing,
                    // leaving the previous switch state shown.
                    if (taskId != pendingTaskId) {
                        return;
                    }
                    pendingTaskId = -1;
                    unlockSwitch();
                }
            });
        } catch (NotInitializedException e) {
            ErrorLogger.logException(e);
        } catch (InvalidParameterException e) {
            ErrorLogger.logException(e);
        }

    }

    private void unlockSwitch() {
        // Posting to the main looper lets both the receiver callbacks and sendSwitchCommand call
        // this from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Views are touched only while attached. The null checks cover fields cleared by
                // unbind.
                if (!isAdded()) return;
                if (ivInletswitch != null) ivInletswitch.setEnabled(true);
                if (rlMask != null) rlMask.setVisibility(View.GONE);
                if (pbLoading != null) pbLoading.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        registerJobReceiver();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unregistering here stops results from reaching a page whose views are about to be
            // unbound.
            DKCentralController.getInstance().unregisterJobDoneReceiver(TAG + peripheralIndex);
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
        }
        if (unbinder != null) {
            // unbind throws IllegalStateException when the bindings were already cleared; that
            // case is swallowed.
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // bindings already cleared
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
