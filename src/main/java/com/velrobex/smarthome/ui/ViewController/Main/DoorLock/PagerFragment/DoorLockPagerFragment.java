package com.velrobex.smarthome.ui.ViewController.Main.DoorLock.PagerFragment;

import android.os.Bundle;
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
import com.velrobex.smarthomesdk.info.DKDoorLockStatusInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKJobDoneResultReceiver;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.LockStatus;
import unnamed.LockStatusItem;
import unnamed.PeripheralFragment2;
import unnamed.ScreenNavigator;

/**
 * Pager page for one door lock: locked or not (tapping the lock locks or unlocks it), its name,
 * connection and battery, and a button that opens its settings.
 */
public class DoorLockPagerFragment extends PeripheralFragment2 {

    private static final String TAG = DoorLockPagerFragment.class.getSimpleName();

    @BindView(R.id.ivDoorLockStatus) ImageView ivDoorLockStatus;
    @BindView(R.id.tvDoorLockStatus) TextView tvDoorLockStatus;
    @BindView(R.id.ivDoorLockWarning) ImageView ivDoorLockWarning;
    @BindView(R.id.ivDoorLockBatteryIndicator) ImageView ivDoorLockBatteryIndicator;
    @BindView(R.id.ivDoorLockStatusIndicator) ImageView ivDoorLockStatusIndicator;
    @BindView(R.id.tvDoorLockName) TextView tvDoorLockName;
    @BindView(R.id.ivDoorLockSetting) ImageView ivDoorLockSetting;
    @BindView(R.id.rlDoorLockMask) RelativeLayout rlDoorLockMask;
    @BindView(R.id.pbDoorLockLoading) ProgressBar pbDoorLockLoading;

    /** -1 while no lock or unlock command waits for its result. */
    private int pendingTaskId = -1;
    /** The last command failed: the warning mark shows until the lock answers a new one. */
    private boolean failed;

    public static DoorLockPagerFragment newInstance(int index) {
        DoorLockPagerFragment fragment = new DoorLockPagerFragment();
        fragment.peripheralIndex = index;
        fragment.peripheralType = DKPeripheralType.DOOR_LOCK;
        return fragment;
    }

    /** Unlocks a locked lock and locks an open one; the card waits for the lock's answer. */
    @OnClick(R.id.ivDoorLockStatus)
    public void clickDoorLock() {
        if (peripheralInfo == null || disconnected || pendingTaskId != -1
                || !(peripheralInfo.getCurrentStatus() instanceof DKDoorLockStatusInfo)) {
            return;
        }
        boolean locked = ((DKDoorLockStatusInfo) peripheralInfo.getCurrentStatus()).isLock();
        try {
            SmartHomeAPI api = DKCentralController.getInstance();
            registerJobReceiver(api);
            int taskId = api.getSequenceTaskId();
            DKJobInfo job = new DKJobInfo.Builder()
                    .setGatewayId(peripheralInfo.getGroupGatewayId())
                    .setTaskId(taskId)
                    .setGatewayAddress(DKDeviceManager.getInstance().getGatewayAddressById(peripheralInfo.getGroupGatewayId()))
                    .setPeripheralAddress(peripheralInfo.getMacAddress())
                    .setPeripheralId(peripheralInfo.getPeripheralId())
                    .build();
            pendingTaskId = taskId;
            showLoading(true);
            if (locked) {
                api.openDoorLock(job);
            } else {
                api.closeDoorLock(job);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            pendingTaskId = -1;
            failed = true;
            refreshView();
        }
    }

    @OnClick(R.id.ivDoorLockSetting)
    public void clickSetting() {
        if (peripheralInfo == null || disconnected) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.DOORLOCK_SETTING, bundle,
                ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    @Override
    protected void refreshView() {
        if (!isAdded() || peripheralInfo == null || unbinder == null) {
            return;
        }
        setStatusIconWithClickable(ivDoorLockStatusIndicator, rlDoorLockMask, ivDoorLockSetting, ivDoorLockStatus);
        tvDoorLockName.setText(peripheralInfo.getPeripheralName());
        if (peripheralInfo.getCurrentStatus() instanceof DKDoorLockStatusInfo) {
            LockStatus status = new LockStatusItem(peripheralInfo, (DKDoorLockStatusInfo) peripheralInfo.getCurrentStatus());
            ivDoorLockStatus.setImageResource(status.getIconRes());
            tvDoorLockStatus.setText(status.getStatusTextRes());
            ivDoorLockBatteryIndicator.setVisibility(status.isLowBattery() ? View.VISIBLE : View.INVISIBLE);
        }
        ivDoorLockWarning.setVisibility(failed ? View.VISIBLE : View.INVISIBLE);
        showLoading(pendingTaskId != -1);
    }

    private void showLoading(boolean loading) {
        if (loading) {
            rlDoorLockMask.setVisibility(View.VISIBLE);
        }
        pbDoorLockLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void registerJobReceiver(SmartHomeAPI api) throws Exception {
        api.registerJobDoneReceiver(TAG + peripheralIndex, new DKJobDoneResultReceiver() {
            @Override
            public void onJobDoneResult(int taskId, DKJobStatus status) {
                finish(taskId, status == DKJobStatus.JOB_SUCCESS);
            }

            @Override
            public void onTransferFailed(int taskId, int code) {
                finish(taskId, false);
            }
        });
    }

    private void finish(int taskId, boolean success) {
        if (taskId != pendingTaskId || activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            pendingTaskId = -1;
            failed = !success;
            if (isAdded()) {
                refreshView();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            DKCentralController.getInstance().unregisterJobDoneReceiver(TAG + peripheralIndex);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        pendingTaskId = -1;
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignored) {
            // already unbound
        }
        unbinder = null;
    }
}
