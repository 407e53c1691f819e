/*
 * Shows one alarm remote key on a pager page: its status icon, name, a "not added" label and a
 * low-battery mark, plus two taps that open the unbind-devices list or the key's setting screen.
 * Views arrive through the generated binding and are null after onDestroyView, so every view
 * update first checks hasMissingViews. While the page is resumed it listens for SCHEDULE_UPDATE
 * events and reruns refreshView on the main thread. Each refresh rebinds the status and, if the
 * key's RTC is not yet CONFIGURED, sends it the current UTC time through a RemoteKeyJob.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmRemoteKey.PagerFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.velrobex.smarthome.R;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.RTCStatus;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKAlarmRemoteKeyStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKTime;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import me.grantland.widget.AutofitTextView;

import unnamed.DeviceStatusIndicator;
import unnamed.ExtraKeys;
import unnamed.PeripheralFragment2;
import unnamed.RemoteKeyJob;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;
import unnamed.StatusIndicator;

public class AlarmRemoteKeyPagerFragment extends PeripheralFragment2 {

    private static final String TAG = AlarmRemoteKeyPagerFragment.class.getName();
    /**
     * TAG plus a random UUID, so two instances of this page never share a listener key.
     */
    private final String listenerKey = TAG + "#" + UUID.randomUUID();

    @BindView(R.id.iv_alarm_remote_key_status)
    ImageView ivAlarmRemoteKeyStatus;
    @BindView(R.id.tv_alarm_remote_key_not_added)
    AutofitTextView tvAlarmRemoteKeyNotAddToAlarmSystem;
    @BindView(R.id.iv_alarm_remote_key_battery)
    ImageView ivAlarmRemoteKeyBatteryIndicator;
    @BindView(R.id.iv_alarm_remote_key_status_indicator)
    ImageView ivAlarmRemoteKeyStatusIndicator;
    @BindView(R.id.tv_alarm_remote_key_name)
    TextView tvAlarmRemoteKeyName;
    @BindView(R.id.iv_alarm_remote_key_setting)
    ImageView ivAlarmRemoteKeySetting;
    @BindView(R.id.rl_alarm_remote_key_mask)
    RelativeLayout rlAlarmRemoteKeyMask;

    /**
     * Sets the index and fixes the type to ALARM_REMOTE_KEY in base-class fields rather than in an
     * arguments Bundle.
     */
    public static AlarmRemoteKeyPagerFragment newInstance(int peripheralIndex) {
        AlarmRemoteKeyPagerFragment fragment = new AlarmRemoteKeyPagerFragment();
        fragment.peripheralIndex = peripheralIndex;
        fragment.peripheralType = DKPeripheralType.ALARM_REMOTE_KEY;
        return fragment;
    }

    /**
     * Returns quietly when no peripheral has this MAC or it has no current status; otherwise it
     * acts only when the RTC status is anything other than CONFIGURED.
     */
    public static void syncRtcTime(String macAddress){
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(macAddress);
        if (peripheralInfo == null) {
            return;
        }
        // Assumes the peripheral at this MAC is a remote key; a status of another class would
        // throw ClassCastException.
        DKAlarmRemoteKeyStatusInfo alarmRemoteKeyStatusInfo = (DKAlarmRemoteKeyStatusInfo) peripheralInfo.getCurrentStatus();
        if (alarmRemoteKeyStatusInfo != null) {
            if (!RTCStatus.CONFIGURED.equals(alarmRemoteKeyStatusInfo.getRTCStatus())) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

                DKTime dkTime = new DKTime();
                dkTime.setYear(calendar.get(Calendar.YEAR));
                // Calendar.MONTH is zero-based, so +1 gives 1 to 12; March is 2 and becomes 3.
                dkTime.setMonth(calendar.get(Calendar.MONTH) + 1);
                dkTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                dkTime.setDaysOfWeek(toDkWeek(calendar.get(Calendar.DAY_OF_WEEK)));
                dkTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                dkTime.setMinute(calendar.get(Calendar.MINUTE));
                dkTime.setSecond(calendar.get(Calendar.SECOND));

                RemoteKeyJob remoteKeyJob = new RemoteKeyJob(SmartHomeHolder.getCentralController());
                // A failed job is dropped; because refreshView calls this on every refresh, the
                // time is sent again while the RTC stays unconfigured.
                try {
                    remoteKeyJob.setAlarmRemoteKeyRtcTime(peripheralInfo.getPeripheralId(), dkTime);
                } catch (JobFailedException ignore) {
                }
            }
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so the shift gives Sunday 1<<6 = 64,
     * Monday 1<<5 = 32, and Saturday 1<<0 = 1 before DKWeek.valueOf maps the bit.
     */
    private static DKWeek toDkWeek(int calendarDay) {
        return DKWeek.valueOf(1 << (7 - calendarDay));
    }

    @OnClick(R.id.iv_alarm_remote_key_status)
    public void showUnbindDevicesListPage() {
        // -1 means either gatewayInfo is unset or no peripheral has the gateway's MAC; the tap is
        // then ignored.
        int peripheralId = findPeripheralId();
        if (peripheralId == -1) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        args.putBoolean(ExtraKeys.Key.BACK_TO_MAIN.name(), true);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_UNBIND_DEVICES_LIST, args, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    @Override
    @OnClick(R.id.iv_alarm_remote_key_setting)
    public void showSettingPage() {
        // No-op when no peripheral is loaded or the base class marks it disconnected; otherwise
        // the setting screen gets only the MAC.
        if (peripheralInfo == null) {
            return;
        }

        if (disconnected) {
            return;
        }

        Bundle args = new Bundle();
        args.putString(ExtraKeys.Key.PERIPHERAL_MAC.name(), peripheralInfo.getMacAddress());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARM_REMOTE_KEY_SETTING, args, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound view fields are null, which is what hasMissingViews detects in
        // any later refresh.
        super.onDestroyView();
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignore) {
            // Bindings already cleared
        }
    }

    private void registerScheduleListener() {
        try {
            // The listener is keyed per page, and unregister must use the same key to remove it.
            // Only SCHEDULE_UPDATE events cause a refresh.
            DKCentralController.getInstance().registerEventListener(listenerKey, (type, ignoredId, ignoredData) -> {
                switch (type) {
                    case SCHEDULE_UPDATE: {
                        // Posting to a main-looper Handler runs refreshView on the UI thread,
                        // whatever thread delivered the event.
                        new Handler(Looper.getMainLooper()).post(this::refreshView);
                        break;
                    }
                }
            });
        } catch (NotInitializedException e) {
            // If the controller is not initialized, no listener is registered and this page will
            // not refresh on schedule updates.
            Log.e(TAG, e.getMessage());
        }
    }

    private void unregisterScheduleListener() {
        try {
            DKCentralController.getInstance().unregisterEventListener(listenerKey);
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with onPause, so the page listens only while resumed and holds at
        // most one registration under its key.
        registerScheduleListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterScheduleListener();
    }

    @Override
    protected void refreshView() {
        // Both guards stop view access when the fragment is detached or its views are already
        // unbound.
        if (!isAdded()) {
            return;
        }
        if (hasMissingViews()) {
            return;
        }
        // The indicator is built from the base class's peripheralId, not from peripheralInfo.
        StatusIndicator statusIndicator = new DeviceStatusIndicator(peripheralId);
        bindStatus(statusIndicator);
        syncRemoteKeyTime();
    }

    private void syncRemoteKeyTime() {
        // Relies on peripheralInfo having been set by the base class, since its MAC is read
        // directly.
        syncRtcTime(peripheralInfo.getMacAddress());
    }

    private void bindStatus(StatusIndicator statusIndicator) {
        if (statusIndicator == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (hasMissingViews()) {
            return;
        }
        // The status icon is clickable only while the key is not active, so the unbind list opens
        // only when the "not added" label is showing.
        ivAlarmRemoteKeyStatus.setImageResource(statusIndicator.getIconResId());
        ivAlarmRemoteKeyStatus.setEnabled(!statusIndicator.isActive());
        tvAlarmRemoteKeyName.setText(statusIndicator.getName());
        tvAlarmRemoteKeyNotAddToAlarmSystem.setVisibility(statusIndicator.isActive() ? View.GONE : View.VISIBLE);
        // INVISIBLE keeps the battery icon's space in the layout, while the "not added" label uses
        // GONE and collapses.
        ivAlarmRemoteKeyBatteryIndicator.setVisibility(statusIndicator.isLowBattery() ? View.VISIBLE : View.INVISIBLE);
        setStatusIconWithClickable(ivAlarmRemoteKeyStatusIndicator, rlAlarmRemoteKeyMask,
                ivAlarmRemoteKeySetting, ivAlarmRemoteKeyStatus);
    }

    private boolean hasMissingViews() {
        // True if any of the seven bound views is null, e.g. after onDestroyView has run unbind.
        return ivAlarmRemoteKeyStatus == null || tvAlarmRemoteKeyNotAddToAlarmSystem == null || ivAlarmRemoteKeyBatteryIndicator == null ||
                ivAlarmRemoteKeyStatusIndicator == null || tvAlarmRemoteKeyName == null || ivAlarmRemoteKeySetting == null || rlAlarmRemoteKeyMask == null;
    }

    /**
     * Looks up the peripheral whose MAC equals the gateway's MAC and returns its id, or -1 as the
     * not-found marker.
     */
    private int findPeripheralId() {
        if (gatewayInfo == null) {
            return -1;
        }
        DKPeripheralInfo peripheralInfo = SmartHomeHolder.getDeviceManager().getPeripheralByMacAddress(gatewayInfo.getMacAddress());
        if (peripheralInfo == null) {
            return -1;
        }
        return peripheralInfo.getPeripheralId();
    }
}
