/*
 * Reads the peripheral id from the fragment arguments. On each resume it rebuilds the switch and
 * picker rows from HomeDataLoader's stored settings, and it dims and disables them unless
 * HomeUtils reports local-only mode. Toggling the switch shows a loading dialog, sends an enable
 * or disable request through HomeDataLoader, and shows or hides the picker rows at once. The
 * outcome arrives later on EventBus, which is subscribed from onStart until onStop, and it either
 * confirms or reverts the switch and the rows. Tapping an interval row opens a separate interval
 * screen that receives the current value.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Motion.Setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKNotifyIntervalTime;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import unnamed.ErrorEvent;
import unnamed.ExtraKeys;
import unnamed.HomeDataLoader;
import unnamed.HomeUtils;
import unnamed.IntValue;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.EventBus;
import unnamed.ScreenNavigator;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Notification settings for one motion sensor: an on/off switch and, when on, an interval picker.
 * Request results arrive on EventBus and decide the final switch state.
 */
public class MotionSetting extends LoadTrackingFragmentCompat {

    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.Motion.Setting.MotionSetting";
    @BindView(R.id.sw_enable_notification)
    DKSwitchLayout swEnableNotification;
    @BindView(R.id.v_motion_setting_picker_background)
    View mVMotionSettingPickerBackground;
    @BindView(R.id.v_motion_setting_divider1)
    View mVMotionSettingDivider1;
    @BindView(R.id.tv_description)
    TextView mTvDescription;
    @BindView(R.id.tv_selected_value)
    TextView mTvSelectedValue;
    @BindView(R.id.iv_picker)
    ImageView mIvPicker;
    @BindView(R.id.v_motion_setting_divider2)
    View mVMotionSettingDivider2;
    @BindView(R.id.v_motion_setting_footer)
    TextView mVMotionSettingFooter;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Stays 0 when the fragment has no arguments. A value of -1 means the Bundle lacked the key.
     */
    private int peripheralId;
    /**
     * Holds the last interval read from HomeDataLoader, with ONE_HOUR as the fallback. Every
     * reader reloads it first.
     */
    private DKNotifyIntervalTime notifyInterval;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.motion_notification_setting, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return view;
        }

        // A missing key yields -1, which closes the screen. With no Bundle at all, the view is
        // still returned and the id stays 0.
        peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            pressBack();
            return view;
        }

        return view;
    }

    // Called in main thread.
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the switch, rows and interval text are rebuilt from
        // HomeDataLoader whenever the screen comes back to the foreground.
        updateViewState();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ex) {
            // Do nothing
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the switch listener set in setupSwitch, with the state the user chose. The rows
     * change immediately, but the switch's final state is set only by the EventBus handler in
     * onStart.
     */
    public void setNotificationEnabled(final boolean bEnabled) {
        DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        if (bEnabled) {
            // Get the default setting.
            notifyInterval = HomeDataLoader.INSTANCE.getNotifyInterval(peripheralId);
            // Falls back to ONE_HOUR when no interval is stored, the same fallback
            // refreshIntervalText and setMotionInterval use.
            if (notifyInterval == null) {
                notifyInterval = DKNotifyIntervalTime.ONE_HOUR;
            }
            // Send the new value.
            LoadingDialogManager.INSTANCE.showWithBackground(R.layout.loading_background);
            HomeDataLoader.INSTANCE.enableMotionNotification(peripheral, notifyInterval);

            // Shown before the result arrives. An ErrorEvent with value 318 hides the rows again.
            showPickerViews();
        } else {
            // Send the new value.
            LoadingDialogManager.INSTANCE.showWithBackground(R.layout.loading_background);
            HomeDataLoader.INSTANCE.disableMotionNotification(peripheral);

            hidePickerViews();
        }
    }

    private void showPickerViews() {
        mVMotionSettingPickerBackground.setVisibility(View.VISIBLE);
        mVMotionSettingDivider1.setVisibility(View.VISIBLE);
        mTvDescription.setVisibility(View.VISIBLE);
        mTvSelectedValue.setVisibility(View.VISIBLE);
        mIvPicker.setVisibility(View.VISIBLE);
        mVMotionSettingDivider2.setVisibility(View.VISIBLE);
        mVMotionSettingFooter.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden rows take no space in the layout.
     */
    private void hidePickerViews() {
        mVMotionSettingPickerBackground.setVisibility(View.GONE);
        mVMotionSettingDivider1.setVisibility(View.GONE);
        mTvDescription.setVisibility(View.GONE);
        mTvSelectedValue.setVisibility(View.GONE);
        mIvPicker.setVisibility(View.GONE);
        mVMotionSettingDivider2.setVisibility(View.GONE);
        mVMotionSettingFooter.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription is bound until STOP, so each onStart adds one fresh subscription. The
        // buffer keeps events if handling falls behind, and observeOn runs the handler on the main
        // thread, where views may be changed. An error is only logged, and it ends the
        // subscription until the next start.
        EventBus
                .INSTANCE
                .toObservable().compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    // Both branches dismiss the loading dialog opened in setNotificationEnabled.
                    // For codes 318 and 319, an ErrorEvent sets the switch opposite to what an
                    // IntValue with the same code sets. Code 320 changes nothing.
                    if (object instanceof IntValue) {
                        LoadingDialogManager.INSTANCE.dismissDialog();
                        IntValue event = (IntValue) object;

                        // Values other than 318, 319 and 320 match no case. The dialog is still
                        // dismissed, but the switch stays as the user left it.
                        switch (event.getValue()) {
                            case 318:
                                swEnableNotification.setSwitch(true);
                                refreshIntervalText();
                                break;
                            case 319:
                                swEnableNotification.setSwitch(false);
                                break;
                            case 320:
                                break;
                        }
                    } else if (object instanceof ErrorEvent) {
                        Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
                        LoadingDialogManager.INSTANCE.dismissDialog();
                        ErrorEvent event = (ErrorEvent) object;
                        // Unlike the success path, these cases also restore the rows' visibility,
                        // undoing what setNotificationEnabled did before sending the request.
                        switch (event.getValue()) {
                            case 318:
                                swEnableNotification.setSwitch(false);
                                hidePickerViews();
                                refreshIntervalText();
                                break;
                            case 319:
                                swEnableNotification.setSwitch(true);
                                showPickerViews();
                                break;
                            case 320:
                                break;
                        }
                    }
                }, e -> Logger.error("RxJava error"));
    }

    /**
     * Reloads the interval into the shared notifyInterval field and shows its label. An interval
     * with no label mapping (resource id 0) leaves the previous text.
     */
    private void refreshIntervalText() {

        notifyInterval = HomeDataLoader.INSTANCE.getNotifyInterval(peripheralId);
        if (notifyInterval == null) {
            notifyInterval = DKNotifyIntervalTime.ONE_HOUR;
        }

        int resId = getIntervalTextResId(notifyInterval);
        if (resId != 0) {
            mTvSelectedValue.setText(resId);
        }
    }

    /**
     * Returns without touching any view when no peripheral matches the id, so the layout keeps its
     * current state.
     */
    private void updateViewState() {
        DKPeripheralInfo motionSensor = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (motionSensor == null) {
            return;
        }
        // setupSwitch first sets the switch from isNotificationSwitchOn. The next lines overwrite
        // it from isMotionNotificationEnabled, so the latter decides what is shown.
        setupSwitch();
        if (HomeDataLoader.INSTANCE.isMotionNotificationEnabled(peripheralId)) {
            swEnableNotification.setSwitch(true);
            showPickerViews();
            refreshIntervalText();
        } else {
            swEnableNotification.setSwitch(false);
            hidePickerViews();
        }
        // The rows are fully opaque and the switch enabled only in local-only mode. Otherwise they
        // are drawn at 25% opacity, the switch is disabled, and setMotionInterval refuses to open
        // the picker. The dividers keep their alpha in both cases.
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            mVMotionSettingPickerBackground.setAlpha(1.0f);
            mTvDescription.setAlpha(1.0f);
            mTvSelectedValue.setAlpha(1.0f);
            mIvPicker.setAlpha(1.0f);
            mVMotionSettingFooter.setAlpha(1.0f);
            swEnableNotification.setAlpha(1.0f);
            swEnableNotification.setEnabled(true);
        } else {
            mVMotionSettingPickerBackground.setAlpha(0.25f);
            mTvDescription.setAlpha(0.25f);
            mTvSelectedValue.setAlpha(0.25f);
            mIvPicker.setAlpha(0.25f);
            mVMotionSettingFooter.setAlpha(0.25f);
            swEnableNotification.setAlpha(0.25f);
            swEnableNotification.setEnabled(false);
        }
    }

    /**
     * Runs on every resume, so the click listener is re-registered and the stored switch state
     * re-read each time.
     */
    private void setupSwitch() {
        swEnableNotification.bindViews();
        swEnableNotification.setSwitch(HomeDataLoader.INSTANCE.isNotificationSwitchOn(peripheralId));
        swEnableNotification.setDescription(R.string.schedule_switch_alarm);
        swEnableNotification.setSwitchClickListener(setOn -> setNotificationEnabled(setOn));
        swEnableNotification.setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Returns 0 for any interval without a case here, and callers treat 0 as no label.
     */
    private int getIntervalTextResId(DKNotifyIntervalTime interval) {
        switch (interval) {
            case ONE_MINUTE:
                return R.string.one_minute;
            case FIVE_MINUTE:
                return R.string.five_minutes;
            case TEN_MINUTE:
                return R.string.ten_minutes;
            case FIFTEEN_MINUTE:
                return R.string.fifteen_minutes;
            case THIRTY_MINUTE:
                return R.string.thirty_minutes;
            case FORTY_MINUTE:
                return R.string.forty_minutes;
            case ONE_HOUR:
                return R.string.one_hours;
        }
        return 0;
    }

    @OnClick({R.id.tv_description, R.id.tv_selected_value, R.id.iv_picker})
    public void setMotionInterval() {
        // Uses the same local-only test that updateViewState uses to dim the rows, so dimmed rows
        // do not respond.
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }
        Bundle bundle = new Bundle();
        // Passes the current interval (ONE_HOUR if none is stored) as its int value, together with
        // the peripheral id, to the interval screen.
        notifyInterval = HomeDataLoader.INSTANCE.getNotifyInterval(peripheralId);
        if (notifyInterval == null) {
            notifyInterval = DKNotifyIntervalTime.ONE_HOUR;
        }
        bundle.putInt(ExtraKeys.Key.INTERVAL.name(), notifyInterval.getValue());
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.MOTION_NOTIFICATION_INTERVAL, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @OnClick(R.id.iv_header)
    public void onViewClicked() {
        // A tap on the header leaves this screen.
        pressBack();
    }
}
