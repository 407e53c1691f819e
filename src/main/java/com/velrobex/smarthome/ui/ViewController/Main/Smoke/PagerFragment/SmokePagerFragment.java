/*
 * Shows one smoke detector as a pager page. The inherited PeripheralFragment2 state
 * (peripheralInfo, disconnected, unbinder, activity) is read here. refreshView() redraws the
 * detector's state, icon, battery warning and last different history entry. alarm() builds a job
 * for the detector's gateway and triggers its alarm through SmartHomeAPI. pendingTaskId remembers
 * that job's task id until a job-done or transfer-failed callback with the same id arrives; until
 * then the mask and spinner show and the alarm button is disabled. The callback receiver is
 * registered under a key unique to the page index and is removed in onDestroyView().
 */
package com.velrobex.smarthome.ui.ViewController.Main.Smoke.PagerFragment;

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
import com.velrobex.smarthomesdk.def.SmokeDetectorState;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKSmokeDetectorStatusInfo;
import com.velrobex.smarthomesdk.interfaces.DKJobDoneResultReceiver;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.List;

import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.PeripheralFragment2;
import unnamed.ScreenNavigator;
import unnamed.TimeZoneHelper;

/**
 * Pager page for one smoke detector: its state, its last different state and when, the battery,
 * a button that sounds the detector's alarm and one that opens its settings.
 */
public class SmokePagerFragment extends PeripheralFragment2 {

    /**
     * TAG plus the page index is the job receiver's key, so each page registers its own receiver.
     * For example, index 2 gives "SmokePagerFragment2".
     */
    private static final String TAG = SmokePagerFragment.class.getSimpleName();

    @BindView(R.id.rl_smoke_mask) RelativeLayout rlSmokeMask;
    @BindView(R.id.pb_smoke_loading) ProgressBar pbSmokeLoading;
    @BindView(R.id.tv_smoke_status) TextView tvSmokeStatus;
    @BindView(R.id.iv_smoke_status) ImageView ivSmokeStatus;
    @BindView(R.id.iv_smoke_status_indicator) ImageView ivSmokeStatusIndicator;
    @BindView(R.id.tv_smoke_name) TextView tvSmokeName;
    @BindView(R.id.tv_smoke_history_event) TextView tvSmokeHistoryEvent;
    @BindView(R.id.tv_smoke_history_event_time) TextView tvSmokeHistoryEventTime;
    @BindView(R.id.iv_smoke_battery_indicator) ImageView ivSmokeBatteryIndicator;
    @BindView(R.id.iv_smoke_alarm) TextView ivSmokeAlarm;
    @BindView(R.id.iv_smoke_setting) ImageView ivSmokeSetting;

    /** -1 while no alarm test waits for its result. */
    private int pendingTaskId = -1;

    public static SmokePagerFragment newInstance(int index) {
        SmokePagerFragment fragment = new SmokePagerFragment();
        // The index and type are set directly on the new instance. refreshView() relies on the
        // inherited peripheralInfo being filled for them.
        fragment.peripheralIndex = index;
        fragment.peripheralType = DKPeripheralType.SMOKE_DETECTOR;
        return fragment;
    }

    /** Sounds the detector's alarm (as many times as set for it); the card waits for the result. */
    @OnClick(R.id.iv_smoke_alarm)
    public void alarm() {
        // Only one alarm test runs at a time, and none runs for a missing or disconnected
        // detector.
        if (peripheralInfo == null || disconnected || pendingTaskId != -1) {
            return;
        }
        try {
            SmartHomeAPI api = DKCentralController.getInstance();
            // The receiver is registered before the alarm is sent, so a result for this task can
            // reach finish(). Each tap registers again under the same key.
            registerJobReceiver(api);
            // This id ties the job to the result callbacks that finish() compares against.
            int taskId = api.getSequenceTaskId();
            int count = api.getSmokeDetectorAlarmCount(peripheralInfo.getPeripheralId());
            DKJobInfo job = new DKJobInfo.Builder()
                    .setGatewayId(peripheralInfo.getGroupGatewayId())
                    .setTaskId(taskId)
                    .setGatewayAddress(DKDeviceManager.getInstance().getGatewayAddressById(peripheralInfo.getGroupGatewayId()))
                    .setPeripheralAddress(peripheralInfo.getMacAddress())
                    .setPeripheralId(peripheralInfo.getPeripheralId())
                    .build();
            // pendingTaskId is set before the trigger call, so even a result reported during that
            // call matches in finish().
            pendingTaskId = taskId;
            showLoading(true);
            // The alarm count read from the API for this detector is passed along with the job.
            api.triggerSmokeDetectorAlarm(job, count);
        } catch (Exception e) {
            // Any failure while building or sending the job clears the pending id and the mask, so
            // the button works again.
            ErrorLogger.log(e);
            pendingTaskId = -1;
            showLoading(false);
        }
    }

    @OnClick(R.id.iv_smoke_setting)
    public void clickSetting() {
        if (peripheralInfo == null || disconnected) {
            return;
        }
        Bundle bundle = new Bundle();
        // The settings screen receives the detector's id under the key's enum name.
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SMOKE_SETTING, bundle,
                ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    @Override
    protected void refreshView() {
        // The check covers a fragment that is not yet attached, has no detector or has no bound
        // views.
        if (!isAdded() || peripheralInfo == null || unbinder == null) {
            return;
        }
        setStatusIcon(ivSmokeStatusIndicator, rlSmokeMask, ivSmokeSetting);
        tvSmokeName.setText(peripheralInfo.getPeripheralName());
        DKBaseStatus status = peripheralInfo.getCurrentStatus();
        // A status that is null or not a smoke-detector status gives a null state, which shows the
        // idle text and the default icon.
        SmokeDetectorState state = status instanceof DKSmokeDetectorStatusInfo
                ? ((DKSmokeDetectorStatusInfo) status).getStatus() : null;
        tvSmokeStatus.setText(stateText(state));
        ivSmokeStatus.setImageResource(stateIcon(state));
        // The low-battery mark shows only for readings from 1 to 19. For example, 15 shows it,
        // while 20 and 0 hide it.
        ivSmokeBatteryIndicator.setVisibility(peripheralInfo.getBattery() > 0 && peripheralInfo.getBattery() < 20 ? View.VISIBLE : View.INVISIBLE);
        showLastOtherState(state);
        // A redraw while a test is pending keeps the mask and spinner up.
        showLoading(pendingTaskId != -1);
    }

    /** The latest history entry whose state differs from the current one. */
    private void showLastOtherState(SmokeDetectorState state) {
        // Both texts are cleared first, so they stay empty when no entry differs, the list is null
        // or the lookup throws.
        tvSmokeHistoryEvent.setText("");
        tvSmokeHistoryEventTime.setText("");
        try {
            List<DKBaseStatus> history = DKCentralController.getInstance().getHistoryEventByPeripheralId(peripheralInfo.getPeripheralId());
            if (history == null) {
                return;
            }
            // The first entry in list order whose state differs is shown. Entries of other status
            // types are skipped.
            for (DKBaseStatus entry : history) {
                if (entry instanceof DKSmokeDetectorStatusInfo && ((DKSmokeDetectorStatusInfo) entry).getStatus() != state) {
                    tvSmokeHistoryEvent.setText(stateText(((DKSmokeDetectorStatusInfo) entry).getStatus()));
                    tvSmokeHistoryEventTime.setText(TimeZoneHelper.INSTANCE.formatDateTime(entry.getTimeStamp()));
                    return;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * A null state and any state not listed fall back to the idle text.
     */
    private static int stateText(SmokeDetectorState state) {
        if (state == null) {
            return R.string.smoke_detector_status_idle;
        }
        switch (state) {
            case SMOKE_DETECTED:
                return R.string.smoke_detector_status_smoke_detected;
            case FIRE_DETECTED:
                return R.string.smoke_detector_status_fire_detected;
            case DETECTOR_DROPPED:
                return R.string.smoke_detector_status_drop;
            case MALFUNCTION:
                return R.string.smoke_detector_status_warning;
            case MANUAL_ALARM:
                return R.string.smoke_detector_status_active;
            default:
                return R.string.smoke_detector_status_idle;
        }
    }

    /**
     * Smoke and a manual alarm share the alarm icon, and a dropped or malfunctioning detector
     * shares the low icon.
     */
    private static int stateIcon(SmokeDetectorState state) {
        if (state == null) {
            return R.drawable.noti_ic_smoke_detector_cl;
        }
        switch (state) {
            case SMOKE_DETECTED:
            case MANUAL_ALARM:
                return R.drawable.noti_ic_smoke_detector_alarm;
            case FIRE_DETECTED:
                return R.drawable.noti_ic_smoke_detector_fire;
            case DETECTOR_DROPPED:
            case MALFUNCTION:
                return R.drawable.noti_ic_smoke_detector_low;
            default:
                return R.drawable.noti_ic_smoke_detector_cl;
        }
    }

    private void showLoading(boolean loading) {
        // The mask covers the card while a test is pending or the detector is disconnected. In
        // either case the alarm button is disabled.
        rlSmokeMask.setVisibility(loading || disconnected ? View.VISIBLE : View.GONE);
        pbSmokeLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        ivSmokeAlarm.setEnabled(!loading && !disconnected);
    }

    private void registerJobReceiver(SmartHomeAPI api) throws Exception {
        // Both callbacks end the wait the same way. The job status and failure code are not looked
        // at.
        api.registerJobDoneReceiver(TAG + peripheralIndex, new DKJobDoneResultReceiver() {
            @Override
            public void onJobDoneResult(int taskId, DKJobStatus status) {
                finish(taskId);
            }

            @Override
            public void onTransferFailed(int taskId, int code) {
                finish(taskId);
            }
        });
    }

    private void finish(int taskId) {
        // Callbacks for other tasks are ignored. With no activity there is no UI thread to post
        // to, and the pending id stays set.
        if (taskId != pendingTaskId || activity == null) {
            return;
        }
        // The pending id is cleared and the view is redrawn on the UI thread, since refreshView()
        // touches views.
        activity.runOnUiThread(() -> {
            pendingTaskId = -1;
            // The fragment can be detached by the time this runs. In that case only the pending id
            // is cleared.
            if (isAdded()) {
                refreshView();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Removing the receiver stops callbacks for this page once its views are gone.
            DKCentralController.getInstance().unregisterJobDoneReceiver(TAG + peripheralIndex);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // A fresh view starts without a pending test, so no mask is left over.
        pendingTaskId = -1;
        try {
            // A second unbind throws IllegalStateException. It is swallowed here and unbinder is
            // nulled either way.
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignored) {
            // already unbound
        }
        unbinder = null;
    }
}
