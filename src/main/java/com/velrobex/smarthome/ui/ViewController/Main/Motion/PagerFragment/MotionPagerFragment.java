/*
 * Shows one motion sensor as a pager page: its name, its current state as text and icon, a
 * low-battery marker, and the most recent past event whose state differs from the current one.
 * newInstance stores only the peripheral index and type. The inherited fields peripheralInfo,
 * peripheralId, disconnected and unbinder come from the PeripheralFragment2 base. The alarm view
 * opens the activity chart and the schedule view opens the motion settings; both pass the
 * peripheral id in a Bundle under the PERIPHERAL_ID key.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Motion.PagerFragment;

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
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKMotionSensorStatusInfo;

import java.util.List;

import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.PeripheralFragment2;
import unnamed.ScreenNavigator;
import unnamed.TimeZoneHelper;

public class MotionPagerFragment extends PeripheralFragment2 {
    protected static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.Motion.PagerFragment.MotionPagerFragment";
    @BindView(R.id.rl_motion_mask)
    RelativeLayout rlMotionMask;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.tv_motion_warning)
    TextView tvMotionWarning;
    @BindView(R.id.iv_motion_warning)
    ImageView ivMotionWarning;
    @BindView(R.id.iv_tab_motion_status_icon)
    ImageView ivTabMotionStatusIcon;
    @BindView(R.id.tv_tab_motion_name)
    TextView tvTabMotionName;
    @BindView(R.id.tv_motion_history_event)
    TextView tvMotionHistoryEvent;
    @BindView(R.id.tv_motion_history_event_time)
    TextView tvMotionHistoryEventTime;
    @BindView(R.id.rl_battery_indicator)
    RelativeLayout rlBatteryIndicator;
    @BindView(R.id.iv_motion_alarm)
    TextView ivMotionAlarm;
    @BindView(R.id.iv_schedule_management)
    ImageView ivScheduleManagement;

    /**
     * Sets the fields directly on the new instance, so the index and type are not stored in the
     * fragment's arguments Bundle.
     */
    public static MotionPagerFragment newInstance(int index) {
        MotionPagerFragment fragment = new MotionPagerFragment();
        fragment.peripheralIndex = index;
        fragment.peripheralType = DKPeripheralType.MOTION_SENSOR;
        return fragment;
    }

    @OnClick(R.id.iv_motion_alarm)
    public void record() {
        Bundle b = new Bundle();
        b.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.MOTION_ACTIVITY_RECORD_CHART, b, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    @OnClick(R.id.iv_schedule_management)
    public void setScheduleManagement() {
        // Does nothing until peripheral info is present or while the sensor is disconnected. It
        // passes the peripheralId field rather than peripheralInfo's id.
        if (peripheralInfo != null) {
            if (disconnected) {
                return;
            }
            Bundle b = new Bundle();
            b.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.MOTION_SETTING, b, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException once the bindings are cleared. The exception is
        // ignored so a repeated teardown does not crash.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ex) {
            // Do nothing
        }
    }

    @Override
    protected void refreshView() {
        // getResources() throws for a fragment that is not attached to an activity, so the whole
        // refresh is skipped in that case.
        if (!isAdded()) {
            return;
        }

        setStatusIconWithClickable(ivTabMotionStatusIcon, rlMotionMask, ivScheduleManagement, ivMotionAlarm);
        tvTabMotionName.setText(peripheralInfo.getPeripheralName());

        // The cast assumes the current status belongs to a motion sensor, the type newInstance
        // assigns. Any other status class throws ClassCastException here.
        DKMotionSensorStatusInfo motionSensorStatusInfo = (DKMotionSensorStatusInfo) peripheralInfo.getCurrentStatus();
        // A state outside these three cases leaves the warning text and icon as they were.
        switch (motionSensorStatusInfo.getState()) {
            case NORMAL:
                tvMotionWarning.setText(R.string.non_motion);
                ivMotionWarning.setImageDrawable(getResources().getDrawable(R.drawable.shp_non_motion));
                break;
            case MOTION_DETECTED:
                tvMotionWarning.setText(R.string.motion);
                ivMotionWarning.setImageDrawable(getResources().getDrawable(R.drawable.shp_subscribed_motion));
                break;
            case SENSOR_DROPPED:
                tvMotionWarning.setText(R.string.sensor_drop);
                ivMotionWarning.setImageDrawable(getResources().getDrawable(R.drawable.motion_sensor_drop));
                break;
        }
        // The indicator is made visible here for a battery reading below 20, and hidden
        // otherwise.
        if (peripheralInfo.getBattery() < 20) {
            rlBatteryIndicator.setVisibility(View.VISIBLE);
        } else {
            rlBatteryIndicator.setVisibility(View.INVISIBLE);
        }

        try {
            // If NotInitializedException is thrown, it is logged and the history views keep their
            // previous text.
            List<DKBaseStatus> historyEvent = DKCentralController.getInstance().getHistoryEventByPeripheralId(peripheralInfo.getPeripheralId());
            if (historyEvent != null && historyEvent.size() > 0) {
                // Shows the first entry, in list order, whose state differs from the current one
                // and whose timestamp is not before the cutoff, then stops. Example: with current
                // MOTION_DETECTED and history [MOTION_DETECTED, NORMAL with an old stamp, NORMAL
                // with a recent stamp], it shows NORMAL with the recent stamp. If no entry
                // qualifies, the history views are left unchanged.
                for (DKBaseStatus item : historyEvent) {

                    DKMotionSensorStatusInfo historyEventSensorStatusInfo = (DKMotionSensorStatusInfo) item;
                    if (motionSensorStatusInfo.getState() == historyEventSensorStatusInfo.getState()) {
                        continue;
                    }
                    if (historyEventSensorStatusInfo.getTimeStamp() < 1420070400) {//time < 2015/1/1
                        continue;
                    }

                    switch (historyEventSensorStatusInfo.getState()) {
                        case NORMAL:
                            tvMotionHistoryEvent.setText(R.string.non_motion);
                            break;
                        case MOTION_DETECTED:
                            tvMotionHistoryEvent.setText(R.string.motion);
                            break;
                        case SENSOR_DROPPED:
                            tvMotionHistoryEvent.setText(R.string.sensor_drop);
                            break;
                    }
                    String eventTime = TimeZoneHelper.INSTANCE.formatDateTime(historyEventSensorStatusInfo.getTimeStamp());
                    tvMotionHistoryEventTime.setText(eventTime);
                    break;
                }
            }
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }
}
