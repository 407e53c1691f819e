/*
 * Shows and edits a dehumidifier's settings for the peripheral id passed in the fragment
 * arguments. On every resume, it builds a fresh DehumidifierState from the central controller and
 * device manager. bindSettings then sets the visibility, checked value, enabled look and tap
 * listener of six switch rows and the schedule entry from that state. A switch tap calls a
 * presenter method with the peripheral id when that row's state checks pass; otherwise it puts the
 * switch back to the state's value. While the fragment is started, PositionValue events from the
 * EventBus clear the fault on the current state and rebind it.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaDehumidifier.Setting;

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
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import unnamed.DehumidifierControlJob;
import unnamed.DehumidifierControlPresenter;
import unnamed.DehumidifierController;
import unnamed.DehumidifierFeatureContract;
import unnamed.DehumidifierPresenter;
import unnamed.DehumidifierState;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.HomeUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.PositionValue;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Implements the feature view contract, so the presenter created in onCreate can call
 * setControlsEnabled, showProgress and hideProgress on this fragment.
 */
public class TaiSEIADHSetting extends LoadTrackingFragmentCompat
        implements DehumidifierFeatureContract.DehumidifierFeatureView {
    @BindView(R.id.tv_schedule_job_setting)
    TextView mTvScheduleJobSetting;
    @BindView(R.id.sw_swingable)
    DKSwitchLayout swSwingable;
    @BindView(R.id.sw_air_purify)
    DKSwitchLayout swAirPurify;
    @BindView(R.id.sw_mold_prevent)
    DKSwitchLayout swMoldPrevent;
    @BindView(R.id.sw_key_lock)
    DKSwitchLayout swKeyLock;
    @BindView(R.id.sw_sound_control)
    DKSwitchLayout swSoundControl;
    @BindView(R.id.sw_saa_voice)
    DKSwitchLayout swSAAVoice;

    /**
     * Read in onCreateView and -1 when the argument is absent. It goes to every presenter command,
     * to the state object and to the schedule screen.
     */
    private int peripheralId;
    private Unbinder unbinder;
    /**
     * Both fields are taken from SmartHomeHolder when the fragment is constructed. The presenter
     * in onCreate fetches the central controller again instead of using this field.
     */
    private final SmartHomeAPI smartHomeApi = SmartHomeHolder.getCentralController();
    private final IDeviceManager deviceManager = SmartHomeHolder.getDeviceManager();
    /**
     * Replaced on each onResume. The EventBus handler mutates and rebinds whichever instance is
     * current.
     */
    private DehumidifierState settings;
    private DehumidifierFeatureContract.DehumidifierFeaturePresenter presenter;
    /**
     * Starts true and is written only by setControlsEnabled. The event handler skips a refresh
     * only when this is false and a dialog is showing.
     */
    private boolean resumeRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, with this fragment as its view, and detached in
        // onDestroy.
        presenter = new DehumidifierControlPresenter(new DehumidifierControlJob(SmartHomeHolder.getCentralController(),
                deviceManager), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_tai_sei_adh_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        // getArguments() is dereferenced directly, so arguments must be set before the view is
        // created or this throws NullPointerException.
        peripheralId = getArguments().getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume means the switches reflect current device data whenever the
        // screen returns to the foreground.
        showContent();
    }

    public void showContent() {
        // A new DehumidifierPresenter is used here as the DehumidifierState that every update
        // method reads.
        settings = new DehumidifierPresenter(peripheralId, smartHomeApi, deviceManager);
        bindSettings(settings);
    }

    /**
     * The seven updates are independent and each reads only the given state. This runs from
     * showContent and from the event handler.
     */
    public void bindSettings(DehumidifierState dehumidifierState) {
        updateSwingSwitch(dehumidifierState);
        updateAirPurifySwitch(dehumidifierState);
        updateMoldPreventSwitch(dehumidifierState);
        updateKeyLockSwitch(dehumidifierState);
        updateSoundControlSwitch(dehumidifierState);
        updateSAAVoiceSwitch(dehumidifierState);
        updateScheduleJobState(dehumidifierState);
    }

    private void updateScheduleJobState(DehumidifierState dehumidifierState) {
        // Example: fault SIDE_VENT, filter clean and local-only gives full opacity and an enabled
        // entry. Any other fault, a dirty filter or not local-only gives 0.25 opacity and
        // disabled.
        if ((dehumidifierState.getFaultState() == DehumidifierController.FaultState.NONE
                || dehumidifierState.getFaultState() == DehumidifierController.FaultState.SIDE_VENT)
                && dehumidifierState.isFilterClean()
                && HomeUtils.INSTANCE.isLocalOnly()) {
            mTvScheduleJobSetting.setAlpha(1f);
            mTvScheduleJobSetting.setEnabled(true);
        } else {
            mTvScheduleJobSetting.setAlpha(0.25f);
            mTvScheduleJobSetting.setEnabled(false);
        }
    }

    private void updateSwingSwitch(DehumidifierState dehumidifierState) {
        // Called before any other call on the row, on every bind, because a row is rebound each
        // time bindSettings runs.
        swSwingable.bindViews();
        if (dehumidifierState.isWindSwingSupported()) {
            swSwingable.setVisibility(View.VISIBLE);
            swSwingable.setDescription(R.string.config_wind_swing_support);
            // The listener captures the dehumidifierState of this bind. A tap is judged against
            // the state from the most recent bind, not against live device data.
            swSwingable.setSwitchClickListener(isSwingable -> {
                if (isSwingable) {
                    // Switching on sends setPowerOn only when the presenter exists, a filter reset
                    // is needed and smart mode is off.
                    if (presenter != null && dehumidifierState.isFilterResetNeeded() && !dehumidifierState.isSmartModeOn()) {
                        presenter.setPowerOn(peripheralId);
                    } else {
                        // When the checks fail, no command is sent and the switch is forced back
                        // to isSmartModeOn, so the row never shows a value the device was not
                        // told.
                        swSwingable.setSwitch(dehumidifierState.isSmartModeOn());
                    }
                } else {
                    if (presenter != null && dehumidifierState.isHumidityAutoOn() && dehumidifierState.isSmartModeOn()) {
                        presenter.setPowerOff(peripheralId);
                    } else {
                        swSwingable.setSwitch(dehumidifierState.isSmartModeOn());
                    }
                }
            });

            swSwingable.setBackgroundColor(getResources().getColor(android.R.color.white));
            // The checked value comes from isSmartModeOn, while whether the row is tappable comes
            // from isNightModeOn.
            swSwingable.setSwitch(dehumidifierState.isSmartModeOn());
            if (dehumidifierState.isNightModeOn()) {
                swSwingable.setAlpha(1f);
                swSwingable.setEnabled(true);
            } else {
                swSwingable.setAlpha(0.25f);
                swSwingable.setEnabled(false);
            }
        } else {
            swSwingable.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern: isEnabled shows the row and isActive is its value. On sends setDehumidifyMode
     * when not active, off sends setClothesDryMode when active, and isReady decides the enabled
     * look.
     */
    private void updateAirPurifySwitch(DehumidifierState dehumidifierState) {
        swAirPurify.bindViews();
        if (dehumidifierState.isEnabled()) {
            swAirPurify.setVisibility(View.VISIBLE);
            swAirPurify.setDescription(R.string.config_air_purify_support);
            swAirPurify.setSwitchClickListener(isAirPurify -> {
                if (isAirPurify) {
                    if (presenter != null && dehumidifierState.isEnabled() && !dehumidifierState.isActive()) {
                        presenter.setDehumidifyMode(peripheralId);
                    } else {
                        swAirPurify.setSwitch(dehumidifierState.isActive());
                    }
                } else {
                    if (presenter != null && dehumidifierState.isEnabled() && dehumidifierState.isActive()) {
                        presenter.setClothesDryMode(peripheralId);
                    } else {
                        swAirPurify.setSwitch(dehumidifierState.isActive());
                    }
                }
            });

            swAirPurify.setBackgroundColor(getResources().getColor(android.R.color.white));
            swAirPurify.setSwitch(dehumidifierState.isActive());
            if (dehumidifierState.isReady()) {
                swAirPurify.setAlpha(1f);
                swAirPurify.setEnabled(true);
            } else {
                swAirPurify.setAlpha(0.25f);
                swAirPurify.setEnabled(false);
            }
        } else {
            swAirPurify.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern: isWindSwingOn shows the row and isKeyLockOn is its value. On sends
     * setMoldPreventMode, off sends setLowHumidityMode, and isSoundOn decides the enabled look.
     */
    private void updateMoldPreventSwitch(DehumidifierState dehumidifierState) {
        swMoldPrevent.bindViews();
        if (dehumidifierState.isWindSwingOn()) {
            swMoldPrevent.setVisibility(View.VISIBLE);
            swMoldPrevent.setDescription(R.string.config_mold_prevent_support);
            swMoldPrevent.setSwitchClickListener(isMoldPrevent -> {
                if (isMoldPrevent) {
                    if (presenter != null && dehumidifierState.isMoldPreventOn() && !dehumidifierState.isKeyLockOn()) {
                        presenter.setMoldPreventMode(peripheralId);
                    } else {
                        swMoldPrevent.setSwitch(dehumidifierState.isKeyLockOn());
                    }
                } else {
                    if (presenter != null && dehumidifierState.isAirPurifyOn() && dehumidifierState.isKeyLockOn()) {
                        presenter.setLowHumidityMode(peripheralId);
                    } else {
                        swMoldPrevent.setSwitch(dehumidifierState.isKeyLockOn());
                    }
                }
            });

            swMoldPrevent.setBackgroundColor(getResources().getColor(android.R.color.white));
            swMoldPrevent.setSwitch(dehumidifierState.isKeyLockOn());
            if (dehumidifierState.isSoundOn()) {
                swMoldPrevent.setAlpha(1f);
                swMoldPrevent.setEnabled(true);
            } else {
                swMoldPrevent.setAlpha(0.25f);
                swMoldPrevent.setEnabled(false);
            }
        } else {
            swMoldPrevent.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern: isWindSwingSupported shows the row and isKeyLockSupported is its value. On
     * sends setEcoComfortMode, off sends setSilentWindSpeed, and isSoundSupported decides the
     * enabled look.
     */
    private void updateKeyLockSwitch(DehumidifierState dehumidifierState) {
        swKeyLock.bindViews();
        if (dehumidifierState.isWindSwingSupported()) {
            swKeyLock.setVisibility(View.VISIBLE);
            swKeyLock.setDescription(R.string.config_key_lock_support);
            swKeyLock.setSwitchClickListener(isKeyLockSupport -> {
                if (isKeyLockSupport) {
                    if (presenter != null && dehumidifierState.isMoldPreventSupported() && !dehumidifierState.isKeyLockSupported()) {
                        presenter.setEcoComfortMode(peripheralId);
                    } else {
                        swKeyLock.setSwitch(dehumidifierState.isKeyLockSupported());
                    }
                } else {
                    if (presenter != null && dehumidifierState.isAirPurifySupported() && dehumidifierState.isKeyLockSupported()) {
                        presenter.setSilentWindSpeed(peripheralId);
                    } else {
                        swKeyLock.setSwitch(dehumidifierState.isKeyLockSupported());
                    }
                }
            });

            swKeyLock.setBackgroundColor(getResources().getColor(android.R.color.white));
            swKeyLock.setSwitch(dehumidifierState.isKeyLockSupported());
            if (dehumidifierState.isSoundSupported()) {
                swKeyLock.setAlpha(1f);
                swKeyLock.setEnabled(true);
            } else {
                swKeyLock.setAlpha(0.25f);
                swKeyLock.setEnabled(false);
            }
        } else {
            swKeyLock.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern: isEcoMode shows the row and isChildLock is its value. On sends
     * setBreezeWindSpeed, off sends setWeakWindSpeed, and isTimerActive decides the enabled look.
     */
    private void updateSoundControlSwitch(DehumidifierState dehumidifierState) {
        swSoundControl.bindViews();
        if (dehumidifierState.isEcoMode()) {
            swSoundControl.setVisibility(View.VISIBLE);
            swSoundControl.setDescription(R.string.config_sound_control_support);
            swSoundControl.setSwitchClickListener(isSoundControl -> {
                if (isSoundControl) {
                    if (presenter != null && dehumidifierState.isSilentMode() && !dehumidifierState.isChildLock()) {
                        presenter.setBreezeWindSpeed(peripheralId);
                    } else {
                        swSoundControl.setSwitch(dehumidifierState.isChildLock());
                    }
                } else {
                    if (presenter != null && dehumidifierState.isTurboMode() && dehumidifierState.isChildLock()) {
                        presenter.setWeakWindSpeed(peripheralId);
                    } else {
                        swSoundControl.setSwitch(dehumidifierState.isChildLock());
                    }
                }
            });

            swSoundControl.setBackgroundColor(getResources().getColor(android.R.color.white));
            swSoundControl.setSwitch(dehumidifierState.isChildLock());
            if (dehumidifierState.isTimerActive()) {
                swSoundControl.setAlpha(1f);
                swSoundControl.setEnabled(true);
            } else {
                swSoundControl.setAlpha(0.25f);
                swSoundControl.setEnabled(false);
            }
        } else {
            swSoundControl.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern: isPowerOn shows the row and isSaaVoiceOn is its value. On sends
     * setStrongWindSpeed, off sends setAutoWindSpeed, and isTimerSet decides the enabled look.
     */
    private void updateSAAVoiceSwitch(DehumidifierState dehumidifierState) {
        swSAAVoice.bindViews();
        if (dehumidifierState.isPowerOn()) {
            swSAAVoice.setVisibility(View.VISIBLE);
            swSAAVoice.setDescription(R.string.config_saa_voice_support);
            swSAAVoice.setSwitchClickListener(isSAAVoice -> {
                if (isSAAVoice) {
                    if (presenter != null && dehumidifierState.isSaaVoiceEnableSupported() && !dehumidifierState.isSaaVoiceOn()) {
                        presenter.setStrongWindSpeed(peripheralId);
                    } else {
                        swSAAVoice.setSwitch(dehumidifierState.isSaaVoiceOn());
                    }
                } else {
                    if (presenter != null && dehumidifierState.isSaaVoiceDisableSupported() && dehumidifierState.isSaaVoiceOn()) {
                        presenter.setAutoWindSpeed(peripheralId);
                    } else {
                        swSAAVoice.setSwitch(dehumidifierState.isSaaVoiceOn());
                    }
                }
            });

            swSAAVoice.setBackgroundColor(getResources().getColor(android.R.color.white));
            swSAAVoice.setSwitch(dehumidifierState.isSaaVoiceOn());
            if (dehumidifierState.isTimerSet()) {
                swSAAVoice.setAlpha(1f);
                swSAAVoice.setEnabled(true);
            } else {
                swSAAVoice.setAlpha(0.25f);
                swSAAVoice.setEnabled(false);
            }
        } else {
            swSAAVoice.setVisibility(View.GONE);
        }
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        // Only records the flag, which the EventBus handler in onStart reads.
        resumeRefresh = enabled;
    }

    @Override
    public void showProgress() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void hideProgress() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A repeated unbind throws IllegalStateException from the binding class, and it is
        // swallowed here so teardown continues.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignored) {
                // bindings may already have been cleared
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the base class is destroyed, so it stops addressing
        // this view.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @OnClick(R.id.v_close)
    public void cancel() {
        pressBack();
    }

    @OnClick(R.id.tv_schedule_job_setting)
    public void setScheduleJob() {
        // The id goes under the same key that onCreateView reads, so the schedule screen can load
        // it the same way.
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SCHEDULE_MANAGEMENT, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void onStart() {
        super.onStart();
        // bindUntilEvent(STOP) disposes the subscription at onStop, so each onStart adds exactly
        // one live subscription. onBackpressureLatest keeps only the newest event when the main
        // thread lags, and observeOn moves view updates onto the UI thread. An error is logged
        // and, as in RxJava generally, ends the subscription until the next onStart.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventType -> {
                    // Only PositionValue events refresh the screen. Example: a dialog is showing
                    // and resumeRefresh is false, so the event is ignored; if either condition
                    // differs, the screen refreshes.
                    if (eventType instanceof PositionValue) {
                        if (MessageDialogManager.INSTANCE.isShowing() && !resumeRefresh) {
                            return;
                        }
                        showProgress();
                        // The fault is cleared on the existing state object, which is then
                        // rebound, with no new read from the device.
                        settings.clearFault();
                        bindSettings(settings);
                    }
                }, ErrorLogger::log);
    }
}
