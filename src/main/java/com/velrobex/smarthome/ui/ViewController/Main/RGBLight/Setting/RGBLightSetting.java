/*
 * A settings screen for one peripheral, chosen by the id passed in the fragment arguments.
 * onCreateView inflates the layout, binds the views and reads that id, and it navigates back when
 * the id is absent. Each resume looks the device up again, then sets whether the schedule row can
 * be used and hides the other controls. A click on the schedule row opens schedule management for
 * the same id. The view binding made in onCreateView is released in onDestroyView, and the
 * event-bus subscription lasts from each start until the next stop.
 */
package com.velrobex.smarthome.ui.ViewController.Main.RGBLight.Setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKNumberPickerLayout;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.HomeUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ScreenNavigator;
import unnamed.SimpleScenarioManager;
import unnamed.SmartHomeHolder;

public class RGBLightSetting extends LoadTrackingFragmentCompat {

    protected static final String TAG = RGBLightSetting.class.getCanonicalName();

    /**
     * Set by every onCreateView call, because binding happens before the arguments are checked.
     */
    private Unbinder unbinder;

    @BindView(R.id.IOTSetting_tv_scheduleSetting) TextView mTvScheduleSetting;
    @BindView(R.id.normal_tv_save) TextView mTvSave;
    @BindView(R.id.title_tv_topic) TextView mTvHeader;
    @BindView(R.id.devicePreference_sw_onoff) DKSwitchLayout mSwSwitch;
    @BindView(R.id.devicePreference_sw_hint) DKSwitchLayout mSwTriggerSwitch;
    @BindView(R.id.devicePreference_np_colorMode) DKNumberPickerLayout mColorPicker;
    @BindView(R.id.IOTSetting_tv_msgTitle) TextView mTvFooter;
    @BindView(R.id.devicePreference_v_divider1) View mDivider1;
    @BindView(R.id.devicePreference_v_divider2) View mDivider2;

    private SimpleScenarioManager presenter;
    private String[] colorModeNames;
    /**
     * Stays 0, the field default, when the fragment has no arguments, and later device lookups use
     * that value.
     */
    private int peripheralId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.rgb_setting, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        final Bundle args = getArguments();
        // With no arguments, the presenter and colorModeNames stay null, but the bound view is
        // still returned.
        if (args == null) return rootView;
        peripheralId = args.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        // -1 is the default given to getInt, so it means the key is missing; the view is still
        // returned because onCreateView must return one.
        if (peripheralId == -1) {
            pressBack();
            return rootView;
        }

        presenter = new SimpleScenarioManager(SmartHomeHolder.getCentralController());
        // Four localized labels, kept in this order.
        colorModeNames = new String[]{
                getString(R.string.string__manual),
                getString(R.string.string__icon_smart_on),
                getString(R.string.str_night_off),
                getString(R.string.string__icon_scheduling)
        };
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the screen reflects the device again after coming back from the
        // schedule screen.
        showContent();
    }

    private void showContent() {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        // For an unknown id the views keep their layout state, and nothing is hidden or dimmed.
        if (peripheralInfo == null) {
            return;
        }

        // Local-only mode shows the schedule row at full opacity and enables it; otherwise it is
        // dimmed to 0.25 and ignores clicks.
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            mTvScheduleSetting.setAlpha(1f);
            mTvScheduleSetting.setEnabled(true);
        } else {
            mTvScheduleSetting.setAlpha(0.25f);
            mTvScheduleSetting.setEnabled(false);
        }

        // These controls are hidden whatever the device state.
        mSwSwitch.setVisibility(View.GONE);
        mSwTriggerSwitch.setVisibility(View.GONE);
        mColorPicker.setVisibility(View.GONE);

        mTvHeader.setVisibility(View.GONE);
        mTvFooter.setVisibility(View.GONE);

        mTvSave.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The binding's unbind throws IllegalStateException once it has already been cleared, so a
        // repeated release is ignored here.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {}
    }

    /**
     * One click on the cancel view calls this.
     */
    @OnClick(R.id.normal_tv_cancel)
    public void onTvCancelClicked() {
        // Only navigates back; nothing is written.
        pressBack();
    }

    @OnClick(R.id.IOTSetting_tv_scheduleSetting)
    public void onTvScheduleSettingClicked() {
        final DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        // With an offline login or an unknown device, the click does nothing.
        if (!HomeUtils.INSTANCE.isOfflineLogin() && peripheralInfo != null) {
            final Bundle args = new Bundle();
            args.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SCHEDULE_MANAGEMENT, args, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        }
    }

    @OnClick(R.id.normal_tv_save)
    public void onViewClicked() {
    }

    /**
     * Each subscription ends at the next STOP event, so subscriptions from earlier starts do not
     * pile up, and onBackpressureBuffer holds events while the main thread falls behind.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Listen to bus events until the fragment is stopped
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {

                }, throwable -> {
                    // An error ends this subscription and logs only a fixed message; a new one
                    // starts only at the next onStart.
                    Logger.error("RxJava error");
                });
    }

    /**
     * Has the same effect as the cancel view.
     */
    public void done() {
        pressBack();
    }
}
