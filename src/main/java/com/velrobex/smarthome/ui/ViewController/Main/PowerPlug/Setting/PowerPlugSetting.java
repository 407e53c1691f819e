/*
 * Shows the settings screen for one power plug: a switch for recording history, a link to the
 * schedule screen, and save and cancel actions. onCreateView binds the views and reads the
 * peripheral id from the arguments. Each onResume rebuilds the controls from the device manager
 * and the history loader. Turning the switch shows a loading dialog and asks HomeDataLoader to
 * change history recording. The outcome comes back later as an IntValue or ErrorEvent on the app
 * event bus, which onStart subscribes to until the fragment stops, and the handler then hides the
 * loading dialog and sets the switch.
 */
package com.velrobex.smarthome.ui.ViewController.Main.PowerPlug.Setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSimpleScenarioSettingLayout;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import unnamed.EventBus;
import unnamed.ErrorEvent;
import unnamed.IntValue;
import unnamed.FilterUpdatedEvent;
import unnamed.ScreenNavigator;
import unnamed.HomeDataLoader;
import unnamed.SimpleScenarioManager;
import unnamed.SmartHomeHolder;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.HomeUtils;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PowerPlugSetting extends LoadTrackingFragmentCompat {
    private static final String TAG = PowerPlugSetting.class.getCanonicalName();

    /**
     * Read from the arguments in onCreateView. It stays 0 when there is no arguments bundle, and a
     * missing key gives -1, which sends the user back.
     */
    private int peripheralId;
    /**
     * Created only after a valid peripheral id has been read, so it is null when the arguments are
     * missing or hold no id.
     */
    private SimpleScenarioManager presenter;
    @BindView(R.id.sw_update_to_history)
    DKSwitchLayout swUpdateToHistory;
    @BindView(R.id.tv_schedule_setting)
    TextView mTvScheduleSetting;
    @BindView(R.id.simple_scene_setting)
    DKSimpleScenarioSettingLayout mSimpleSceneSetting;
    @BindView(R.id.tv_plug_setting_save)
    TextView mTvPlugSettingSave;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.power_plug_setting, container, false);
        // Binding happens before the early returns, so the view fields are filled even when the
        // arguments turn out to be unusable.
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return view;
        }
        // The key is the enum constant's name, which has to match the key the caller used when
        // putting the id.
        peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);

        // onCreateView must still return the view, so the fragment goes back and returns the
        // inflated layout anyway.
        if (peripheralId == -1) {
            pressBack();
            return view;
        }

        presenter = new SimpleScenarioManager(SmartHomeHolder.getCentralController());

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The controls are rebuilt on every resume, so the switch shows the current history state
        // after the user returns from another screen.
        updateControls();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws IllegalStateException, and catching it lets onDestroyView run
        // again without crashing.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // Bindings were already cleared.
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // bindUntilEvent ends the subscription at STOP, so each onStart adds exactly one live
        // subscriber. Buffering holds events that arrive faster than the main thread can handle
        // them, and observeOn moves the handling to the main thread so views can be changed.
        EventBus.INSTANCE
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Any IntValue hides the loading dialog; a value of 300 then turns the switch
                    // on, 301 turns it off, and other values leave it unchanged.
                    if (event instanceof IntValue) {
                        showContent();
                        switch (((IntValue) event).getValue()) {
                            case 300:
                                swUpdateToHistory.setSwitch(true);
                                break;
                            case 301:
                                swUpdateToHistory.setSwitch(false);
                                break;
                            default:
                                break;
                        }
                    } else if (event instanceof ErrorEvent) {
                        // Any ErrorEvent hides the loading dialog and shows a toast before the
                        // switch is set back.
                        showContent();
                        Toast.makeText(activity,
                                R.string.setting_change_failed,
                                Toast.LENGTH_SHORT)
                                .show();
                        // On failure the switch goes back to its previous state.
                        switch (((ErrorEvent) event).getValue()) {
                            case 300:
                                swUpdateToHistory.setSwitch(false);
                                break;
                            case 301:
                                swUpdateToHistory.setSwitch(true);
                                break;
                            default:
                                break;
                        }
                    } else if (event instanceof FilterUpdatedEvent) {
                        // This only ever reveals the save button; nothing in this class hides it
                        // again.
                        if (mTvPlugSettingSave.getVisibility() == View.GONE) {
                            mTvPlugSettingSave.setVisibility(View.VISIBLE);
                        }
                    }
                }, throwable -> {
                    // Under RxJava, an error ends the subscription, so after this no more bus
                    // events reach this fragment until the next onStart subscribes again.
                    Logger.error("RxJava error");
                });
    }

    private void updateControls() {
        // When the device manager does not know the id, the method returns before setting
        // anything, and the controls keep their layout defaults.
        DKPeripheralInfo plug = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        if (plug == null) {
            return;
        }

        // This runs on every resume, so the switch listener and state are set again each time.
        setupSwitch();

        // The switch and the schedule link are usable only in local-only mode; otherwise they are
        // shown at 25% opacity and disabled.
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            swUpdateToHistory.setAlpha(1f);
            swUpdateToHistory.setEnabled(true);
            mTvScheduleSetting.setAlpha(1f);
            mTvScheduleSetting.setEnabled(true);
        } else {
            swUpdateToHistory.setAlpha(.25f);
            swUpdateToHistory.setEnabled(false);
            mTvScheduleSetting.setAlpha(.25f);
            mTvScheduleSetting.setEnabled(false);
        }
        mSimpleSceneSetting.setVisibility(View.GONE);
    }

    private void setupSwitch() {
        swUpdateToHistory.bindViews();
        // The initial state comes from HomeDataLoader each time, not from any value saved in this
        // fragment.
        boolean isRecording = HomeDataLoader.INSTANCE.isHistoryEnabled(peripheralId);
        swUpdateToHistory.setSwitch(isRecording);
        swUpdateToHistory.setDescription(R.string.power_plug_record_history);
        swUpdateToHistory.setSwitchClickListener(this::onSwitchToggled);
        swUpdateToHistory.setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    @OnClick(R.id.tv_schedule_setting)
    public void plugSetSchedule() {
        DKPeripheralInfo info = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        // In an offline login, or when the plug is unknown, the click is ignored without any
        // message.
        if (HomeUtils.INSTANCE.isOfflineLogin() || info == null) {
            return;
        }

        // The schedule screen receives the same peripheral id under the same key that this
        // fragment read its own id from.
        Bundle args = new Bundle();
        args.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SCHEDULE_MANAGEMENT, args, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    public void onSwitchToggled(boolean isChecked) {
        DKPeripheralInfo info = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        // Loading stays up until showContent runs in the bus handler, on an IntValue or an
        // ErrorEvent.
        showLoading();
        if (isChecked) {
            HomeDataLoader.INSTANCE.enableHistory(info);
        } else {
            HomeDataLoader.INSTANCE.disableHistory(info);
        }
    }

    public void showContent() {
        MessageDialogManager.INSTANCE.hideLoading();
    }

    public void showLoading() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @OnClick(R.id.tv_plug_setting_cancel)
    public void clickCancel() {
        // Cancel only leaves the screen; any history change already sent is not undone.
        pressBack();
    }

    @OnClick(R.id.tv_plug_setting_save)
    public void onViewClicked() {
    }
}
