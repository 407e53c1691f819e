/*
 * Shows the settings screen for one RGB light strip, whose one active entry opens schedule
 * management. onCreateView reads the peripheral id and goes back when it is -1. Each onResume
 * looks the peripheral up and, if it is found, enables the schedule entry only in local-only mode
 * and hides the switch, trigger, picker, header, footer and save views. Tapping the schedule entry
 * opens the schedule screen for the same id unless the login is offline or the peripheral is gone.
 * While started, the fragment holds an event bus subscription that ends at onStop.
 */
package com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.Setting;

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

public class RGBLightStripSetting extends LoadTrackingFragmentCompat {
    protected static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.Setting.RGBLightStripSetting";

    @BindView(R.id.tv_schedule_setting)
    TextView mTvScheduleSetting;

    @BindView(R.id.tv_save)
    TextView mTvSave;

    @BindView(R.id.tv_header)
    TextView mTvHeader;

    @BindView(R.id.sw_switch)
    DKSwitchLayout mSwSwitch;

    @BindView(R.id.sw_trigger_switch)
    DKSwitchLayout mSwTriggerSwitch;

    @BindView(R.id.color_picker)
    DKNumberPickerLayout mColorPicker;

    @BindView(R.id.tv_footer)
    TextView mTvFooter;

    @BindView(R.id.divider_1)
    View mDivider1;

    @BindView(R.id.divider_2)
    View mDivider2;
    /**
     * 0 when there are no arguments and -1 when the key is absent. Only -1 sends the user back.
     */
    private int peripheralId;
    private SimpleScenarioManager settingsModel;
    private Unbinder unbinder;
    private String[] pickerItems;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rgb_light_strip_setting, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // Without arguments, no manager or picker items are created and no back navigation is
        // requested.
        if (bundle == null) {
            return view;
        }
        peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            // Back navigation is requested, but the inflated view is still returned so the
            // framework has a view to attach.
            pressBack();
            return view;
        }
        settingsModel = new SimpleScenarioManager(SmartHomeHolder.getCentralController());
        pickerItems = new String[]{getString(R.string.switch_sensor_status_triggered), getString(R.string.switch_sensor_status_ended), getString(R.string.switch_sensor_status_encourage), getString(R.string.switch_sensor_status_significant)};
        Logger.debug("RGBLightStripSetting!!");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showContent();
    }


    private void showContent() {
        // Runs on every resume, so a change to the peripheral list made in the meantime is seen. A
        // null result leaves every view as it was inflated.
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        if (peripheralInfo == null) {
            Logger.debug("RGBLightStripSetting RETURN!!");
            return;
        }

        boolean scheduleEnabled = HomeUtils.INSTANCE.isLocalOnly();
        // Outside local-only mode the entry is dimmed to a quarter of full opacity and disabled,
        // so its click handler does not run until a later resume enables it.
        mTvScheduleSetting.setAlpha(scheduleEnabled ? 1.0f : 0.25f);
        mTvScheduleSetting.setEnabled(scheduleEnabled);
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
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignore) {
            // Thrown when the bindings were already cleared.
        }
    }


    @OnClick(R.id.tv_cancel)
    public void onTvCancelClicked() {
        pressBack();
    }

    @OnClick(R.id.tv_schedule_setting)
    public void onTvScheduleSettingClicked() {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        // Both conditions are checked again at click time, since the peripheral may have been
        // removed after showContent ran.
        if (!HomeUtils.INSTANCE.isOfflineLogin() && peripheralInfo != null) {
            Bundle bundle = new Bundle();
            // The schedule screen gets the id under the same key this fragment read it from.
            bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
            ScreenNavigator.INSTANCE.showScreen(
                    ScreenNavigator.Screen.SCHEDULE_MANAGEMENT,
                    bundle,
                    ScreenNavigator.TransitionType.SLIDE_IN_RIGHT
            );
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // bindUntilEvent(STOP) ends this subscription at onStop, so each onStart adds one and they
        // do not build up over restarts. Errors are only logged.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .share()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        event -> {
                        },
                        throwable -> Logger.error("RxJava error")
                );
    }

    public void done() {
        pressBack();
    }

    @OnClick({R.id.tv_save})
    public void onViewClicked() {
    }
}
