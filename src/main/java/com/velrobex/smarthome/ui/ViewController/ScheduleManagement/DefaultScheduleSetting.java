/*
 * Fragment for the default schedule of one peripheral, whose id comes from the fragment arguments.
 * onCreateView inflates and binds the layout and reads the id, going back when the key is absent.
 * Each onResume redraws the screen: when the peripheral is known, the schedule-setting entry is
 * enabled only in local-only mode, and the scenario editor and save button are hidden. Tapping
 * that entry opens schedule management for the same id. onStart listens to the event bus until the
 * fragment stops, and onDestroyView releases the view bindings.
 */
package com.velrobex.smarthome.ui.ViewController.ScheduleManagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSimpleScenarioSettingLayout;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.HomeUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.velrobex.smarthome.R;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ScreenNavigator;
import unnamed.SimpleScenarioManager;
import unnamed.SmartHomeHolder;

public class DefaultScheduleSetting extends LoadTrackingFragmentCompat {
    protected static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.ScheduleManagement.DefaultScheduleSetting";

    private Unbinder unbinder;
    private SimpleScenarioManager scheduleHelper;
    /**
     * Stays 0 if no arguments were passed; set to -1 when the arguments lack the key.
     */
    private int peripheralId;

    @BindView(R.id.tv_default_schedule_setting)
    TextView mTvScheduleSetting;
    @BindView(R.id.default_schedule_scenario_setting)
    DKSimpleScenarioSettingLayout mSimpleSceneSetting;
    @BindView(R.id.tv_default_schedule_save)
    TextView mTvSave;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.default_schedule_setting,
                container,
                false);

        // Binding happens before the argument checks, so even the early returns give back a view
        // with its fields set.
        unbinder = ButterKnife.bind(this, view);

        final Bundle bundle = getArguments();
        if (bundle == null) {
            return view;
        }

        // A default of -1 marks a missing key, since a real id is read as a plain int.
        peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            // The view is still returned because onCreateView must yield one even while the
            // fragment is leaving.
            pressBack();
            return view;
        }

        // Created only when a valid id was found; without arguments it stays null.
        scheduleHelper = new SimpleScenarioManager(SmartHomeHolder.getCentralController());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redrawn on every resume so changes to local-only mode made elsewhere show up when the
        // user returns.
        showContent();
    }

    private void showContent() {

        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (peripheralInfo == null) {
            // For an unknown peripheral the views keep their inflated state.
            return;
        }

        final boolean localOnly = HomeUtils.INSTANCE.isLocalOnly();
        // With localOnly true the entry is drawn at alpha 1 and is clickable; with false it is
        // drawn at 0.25 and disabled, so onTvScheduleSettingClicked is not reached.
        mTvScheduleSetting.setAlpha(localOnly ? 1f : .25f);
        mTvScheduleSetting.setEnabled(localOnly);
        mSimpleSceneSetting.setVisibility(View.GONE);
        mTvSave.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check covers the case where no view was created; the catch absorbs a second
        // unbind.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            // Bindings were already cleared
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @OnClick(R.id.tv_default_schedule_cancel)
    public void onTvCancelClicked() {
        pressBack();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Subscribe to the event stream until the fragment stops
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread())
            .subscribe(event -> {

            }, e -> {
                // An error ends this subscription; onStart creates a fresh one the next time the
                // fragment starts.
                Logger.error("RxJava error");
            });
    }

    @OnClick(R.id.tv_default_schedule_save)
    public void onViewClicked() {
    }

    @OnClick(R.id.tv_default_schedule_setting)
    public void onTvScheduleSettingClicked() {
        final DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().
                getPeripheralById(peripheralId);
        // Navigation is skipped during an offline login or when the peripheral is no longer known
        // to the device manager.
        if (HomeUtils.INSTANCE.isOfflineLogin() || peripheralInfo == null) {
            return;
        }

        final Bundle v = new Bundle();
        // Under the same key name, so the next screen can read the id the way onCreateView does
        // here.
        v.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SCHEDULE_MANAGEMENT, v, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

}
