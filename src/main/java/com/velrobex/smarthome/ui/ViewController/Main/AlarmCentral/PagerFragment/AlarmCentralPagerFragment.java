/*
 * Shows one alarm-central peripheral as a pager page and forwards the user's mode and settings
 * taps to an arming presenter, which calls back through the ArmingContract view methods. Each
 * redraw fetches the current AirDetectorView for peripheralId from AlarmSystemManager, keeps it in
 * alarmSystem, and sets icons, texts and visibility from its flags. The click handlers later read
 * that stored object to decide whether to close the mode page or call the presenter. While the
 * mode page or the loading spinner is up, the main layout is blurred, and during that time the
 * change-mode and settings taps are ignored. A central-controller listener is registered in
 * onResume and removed in onPause, and it triggers a refresh on schedule updates.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.PagerFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.UUID;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.ui.Exceptions.AlarmSystemNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.GatewayState;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;

import unnamed.AirDetectorView;
import unnamed.AlarmArmingPresenter;
import unnamed.AlarmSettingsJob;
import unnamed.AlarmSystemManager;
import unnamed.ArmingContract;
import unnamed.BleLocationStateProvider;
import unnamed.ContainerUpdatedEvent;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.PeripheralFragment2;
import unnamed.R;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;

public class AlarmCentralPagerFragment extends PeripheralFragment2 implements ArmingContract.ArmingView{
    private static final String TAG = AlarmCentralPagerFragment.class.getName();
    /**
     * A random UUID is part of the key, so every fragment instance registers its listener under a
     * key distinct from the other pages.
     */
    private final String listenerKey = TAG + "#" + UUID.randomUUID();
    @BindView(R.id.ivAlarmCentralMode)
    ImageView ivAlarmCentralMode;
    @BindView(R.id.tvAlarmCentralMode)
    TextView tvAlarmCentralMode;
    @BindView(R.id.tvAlarmCentralAbnormal)
    TextView tvAlarmCentralAbnormal;
    @BindView(R.id.ivAlarmCentralWarning)
    ImageView ivAlarmCentralWarning;
    @BindView(R.id.ivAlarmCentralStatusIndicator)
    ImageView ivAlarmCentralStatusIndicator;
    @BindView(R.id.tvAlarmCentralName)
    TextView tvAlarmCentralName;
    @BindView(R.id.ivAlarmCentralSetting)
    ImageView ivAlarmCentralSetting;
    @BindView(R.id.rlAlarmCentralSetModePage)
    PercentRelativeLayout rlAlarmCentralSetModePage;
    @BindView(R.id.rlAlarmCentral)
    PercentRelativeLayout rlAlarmCentral;
    @BindView(R.id.bv)
    BlurringView BlurringView;
    @BindView(R.id.tvSetAlarmCentralDisarm)
    TextView tvSetAlarmCentralDisarm;
    @BindView(R.id.tvSetAlarmCentralHome)
    TextView tvSetAlarmCentralHome;
    @BindView(R.id.tvSetAlarmCentralArm)
    TextView tvSetAlarmCentralArm;
    @BindView(R.id.pbAlarmCentralLoading)
    ProgressBar pbAlarmCentralLoading;
    @BindView(R.id.ivAlarmCentralBatteryIndicator)
    ImageView ivAlarmCentralBatteryIndicator;
    @BindView(R.id.vAlarmCentralMask)
    View vAlarmCentralMask;
    @BindView(R.id.ivAlarmCentralChangeMode)
    ImageView ivAlarmCentralChangeMode;
    @BindView(R.id.tvChangeModeDisabled)
    TextView tvChangeModeDisabled;

    /**
     * Assigned only in setPresenter. The click handlers and onDestroy use it, and only onDestroy
     * checks it for null.
     */
    private ArmingContract.ArmingPresenterCallbacks presenter;
    /**
     * Holds the last object passed to showAlarmCentral. The set-mode handlers and isHomeModeActive
     * read it, so they rely on a show call having run first.
     */
    private AirDetectorView alarmSystem;

    public static AlarmCentralPagerFragment newInstance(int peripheralIndex) {
        AlarmCentralPagerFragment fragment = new AlarmCentralPagerFragment();
        // These values are set as plain fields on the new instance, and no arguments Bundle is
        // created.
        fragment.peripheralIndex = peripheralIndex;
        fragment.peripheralType = DKPeripheralType.ALARM_CENTRAL;

        return fragment;
    }

    @OnClick(R.id.ivAlarmCentralChangeMode)
    public void clickChangeMode() {
        // A non-null blurred view means the mode page or the loading spinner is showing (see
        // blurBackground), so the tap is dropped.
        if (BlurringView.hasBlurredView()) return;

        presenter.onChangeModeClick();
    }

    @OnClick(R.id.tvSetAlarmCentralDisarm)
    public void clickSetDisarm() {
        // While the system is refreshing, a disarm tap only closes the mode page and does not call
        // the presenter.
        if (alarmSystem.isRefreshing()) {
            hideSetModePage();
            return;
        }

        presenter.onDisarmClick(peripheralId);
    }

    @OnClick(R.id.tvSetAlarmCentralHome)
    public void clickSetHome() {
        // Home is not requested when the system reports active or when home mode already holds;
        // the page is closed instead.
        if (alarmSystem.isActive() || isHomeModeActive()) {
            hideSetModePage();
        }
        else {
            presenter.onHomeClick(peripheralId);
        }
    }

    @OnClick(R.id.tvSetAlarmCentralArm)
    public void setArm() {
        // Arm is skipped and the page closed when the system has data, home mode is active or the
        // mode is locked. Only in the remaining case does the presenter get the id.
        if (alarmSystem.hasData() || isHomeModeActive() || isModeLocked(alarmSystem)) {
            hideSetModePage();
        }
        else {
            presenter.onArmClick(peripheralId);
        }
    }

    @OnClick(R.id.ivAlarmCentralSetting)
    public void clickSetting() {
        if (BlurringView.hasBlurredView()) return;

        presenter.openSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built with a settings job on the shared central controller and this
        // view. It is not assigned here, so the presenter field stays null until setPresenter is
        // called.
        new AlarmArmingPresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unbind throws IllegalStateException when the bindings were already cleared. That
            // case is swallowed so a repeated teardown does not crash.
            if (unbinder != null) unbinder.unbind();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the parent's teardown runs. The null check covers the
        // case where setPresenter was never called.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    protected void refreshView() {
        try {
            // The system is looked up fresh by peripheralId rather than reused from the field. A
            // missing system is logged, and the view is left as it was.
            AirDetectorView alarmSystem = AlarmSystemManager.INSTANCE.getAlarmSystem(peripheralId);
            alarmSystem.refresh();
            showAlarmCentral(alarmSystem);
        } catch (AlarmSystemNotExistException e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    protected void onContainerUpdated() {
        // Other subscribers are notified through the event bus instead of this page redrawing
        // itself.
        EventBus.INSTANCE.post(new ContainerUpdatedEvent());
    }

    @Override
    public void setPresenter(ArmingContract.ArmingPresenterCallbacks presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAlarmCentral(AirDetectorView alarmSystem) {
        // These guards stop updates once the fragment is detached or unbind has nulled the bound
        // views, for example when a posted refresh arrives late.
        if (!isAdded()) return;
        if (ivAlarmCentralMode == null) return;

        // The object is stored for the click handlers and isHomeModeActive.
        this.alarmSystem = alarmSystem;

        // Status.
        updateGatewayState(gatewayInfo.getGatewayState());

        // Mode.
        ivAlarmCentralMode.setImageResource(alarmSystem.getPm25Level());
        tvAlarmCentralMode.setText(alarmSystem.getVocLevel());
        tvSetAlarmCentralDisarm.setCompoundDrawablesWithIntrinsicBounds(0, alarmSystem.getVocValue(), 0, 0);
        tvSetAlarmCentralHome.setCompoundDrawablesWithIntrinsicBounds(0, alarmSystem.getTemperature(), 0, 0);
        tvSetAlarmCentralArm.setCompoundDrawablesWithIntrinsicBounds(0, alarmSystem.getPm25Value(), 0, 0);
        tvSetAlarmCentralArm.setText(alarmSystem.getIconRes());

        tvAlarmCentralName.setText(alarmSystem.getName());
        ivAlarmCentralSetting.setImageResource(alarmSystem.getColorRes());
        // Abnormal.
        tvAlarmCentralAbnormal.setVisibility(alarmSystem.isAlarm() ? View.VISIBLE : View.INVISIBLE);
        ivAlarmCentralBatteryIndicator.setVisibility(alarmSystem.isLowBattery() ? View.VISIBLE : View.INVISIBLE);

        // The locked branch overrides parts of what was set above: the arm drawable is replaced
        // only when the system is not selected, and the arm text is always replaced. Example: with
        // selected true the mode counts as locked, so the disabled label shows and disarm and home
        // are hidden. Arm keeps its drawable from getPm25Value but takes its text from
        // getVocLevel.
        if (isModeLocked(alarmSystem)) {
            tvChangeModeDisabled.setVisibility(View.VISIBLE);
            tvSetAlarmCentralDisarm.setVisibility(View.INVISIBLE);
            tvSetAlarmCentralHome.setVisibility(View.INVISIBLE);

            if (!alarmSystem.isSelected()) {
                tvSetAlarmCentralArm.setCompoundDrawablesWithIntrinsicBounds(0, alarmSystem.getVocValue(), 0, 0);
            }

            tvSetAlarmCentralArm.setText(alarmSystem.getVocLevel());
        } else {
            // GONE rather than INVISIBLE frees the label's space when mode changes are allowed.
            tvChangeModeDisabled.setVisibility(View.GONE);
            tvSetAlarmCentralDisarm.setVisibility(View.VISIBLE);

            if (isHomeModeActive()) {
                tvSetAlarmCentralHome.setVisibility(View.INVISIBLE);
            } else {
                tvSetAlarmCentralHome.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isModeLocked(AirDetectorView alarmSystem) {
        // Returns true when the system is selected, or when it is refreshing together with any one
        // of the nine other flags. Example: selected false, refreshing true and online true gives
        // true. With refreshing false the result is false whatever the nine others are.
        return alarmSystem.isSelected() ||
                (alarmSystem.isRefreshing() &&
                        (alarmSystem.isExpanded() ||
                                alarmSystem.isLoading() ||
                                alarmSystem.isPowerOn() ||
                                alarmSystem.isConnected() ||
                                alarmSystem.isOnline() ||
                                alarmSystem.isEmpty() ||
                                alarmSystem.isEnabled() ||
                                alarmSystem.isVisible() ||
                                alarmSystem.isDeviceOnline()));
    }

    @Override
    public void showArmMode() {
        try {
            // Unlike showAlarmCentral, this fetches a fresh object by peripheralId and calls
            // showError on it before redrawing.
            AirDetectorView alarmSystem = AlarmSystemManager.INSTANCE.getAlarmSystem(peripheralId);
            alarmSystem.showError();
            showAlarmCentral(alarmSystem);
        } catch (AlarmSystemNotExistException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * As showArmMode, but hideError is called first.
     */
    @Override
    public void showDisarmMode() {
        try {
            AirDetectorView alarmSystem = AlarmSystemManager.INSTANCE.getAlarmSystem(peripheralId);
            alarmSystem.hideError();
            showAlarmCentral(alarmSystem);
        } catch (AlarmSystemNotExistException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * As showArmMode, but clear is called first.
     */
    @Override
    public void showHomeMode() {
        try {
            AirDetectorView alarmSystem = AlarmSystemManager.INSTANCE.getAlarmSystem(peripheralId);
            alarmSystem.clear();
            showAlarmCentral(alarmSystem);
        } catch (AlarmSystemNotExistException e) {
            ErrorLogger.log(e);
        }
    }

    private void updateGatewayState(GatewayState gatewayState) {
        if (!isAdded())  return;
        if (ivAlarmCentralSetting == null)  return;

        // A missing state or disabled location is shown as OFFLINE. That falls into the default
        // branch: disconnect icon, both controls disabled and the mask visible.
        if (gatewayState == null || !BleLocationStateProvider.INSTANCE.isLocationEnabled()) {
            gatewayState = GatewayState.OFFLINE;
        }

        // Settings is disabled up front, so only the READY branch turns it back on.
        ivAlarmCentralSetting.setEnabled(false);

        switch (gatewayState) {
            // READY is the only state that enables both controls and hides the mask.
            case READY:
                ivAlarmCentralStatusIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_connect));
                ivAlarmCentralSetting.setEnabled(true);
                ivAlarmCentralChangeMode.setEnabled(true);
                vAlarmCentralMask.setVisibility(View.GONE);
                break;

            case FIRMWARE_UPDATE:
                ivAlarmCentralStatusIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_firmware));
                ivAlarmCentralSetting.setEnabled(false);
                ivAlarmCentralChangeMode.setEnabled(false);
                vAlarmCentralMask.setVisibility(View.VISIBLE);
                break;

            default:
                ivAlarmCentralStatusIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_disconnect));
                ivAlarmCentralSetting.setEnabled(false);
                ivAlarmCentralChangeMode.setEnabled(false);
                vAlarmCentralMask.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public void showSetModePage() {
        // Setting the blurred view is what makes hasBlurredView true. That blocks the change-mode
        // and settings taps until hideSetModePage or hideLoading clears it.
        blurBackground();
        rlAlarmCentralSetModePage.setVisibility(View.VISIBLE);
    }

    private void blurBackground() {
        // The redraw is requested because BlurringView paints the blur only in onDraw.
        BlurringView.setBlurredView(rlAlarmCentral);
        BlurringView.invalidate();
    }

    @Override
    public void hideSetModePage() {
        unblurBackground();
        rlAlarmCentralSetModePage.setVisibility(View.GONE);
    }

    private void unblurBackground() {
        // clearBlur also removes the mask filter from text views inside the blurred layout before
        // dropping the reference.
        BlurringView.clearBlur();
        BlurringView.invalidate();
    }

    @Override
    public void hideLoading() {
        // The shared blur is cleared here too, which lifts the tap block even if the mode page is
        // still visible.
        unblurBackground();
        pbAlarmCentralLoading.setVisibility(View.GONE);
    }

    @Override
    public void showModeChangeLoading() {
        blurBackground();
        pbAlarmCentralLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSettingPage() {
        // Nothing happens when peripheral info is missing or the peripheral is disconnected. The
        // settings screen receives only peripheralId, under the PERIPHERAL_ID key name.
        if (peripheralInfo == null) return;
        if (disconnected) return;

        // Move to setting.
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_SETTING, bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is keyed per page, so the unregister in onPause removes this same one.
        registerGatewayListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterGatewayListener();
    }

    private boolean isHomeModeActive() {
        // Any one of the three flags counts as home mode. The stored alarmSystem must already be
        // set.
        return alarmSystem.isChecked() || alarmSystem.isFirstRun() || alarmSystem.isDirty();
    }

    private void registerGatewayListener() {
        try {
            // Only SCHEDULE_UPDATE is acted on; other event types fall through the switch.
            SmartHomeHolder.getCentralController().registerEventListener(listenerKey, (type, first, second) -> {
                switch (type) {
                    case SCHEDULE_UPDATE:
                        // The refresh touches views, so it is posted to the main looper whichever
                        // thread the controller calls back on.
                        new Handler(Looper.getMainLooper()).post(() -> refreshView());
                        break;
                }
            });
        } catch (NotInitializedException e) {
            // If the controller is not initialised, no listener is registered and the only result
            // is a log line.
            Log.e(TAG, e.getMessage());
        }
    }

    private void unregisterGatewayListener() {
        try {
            // Using the same instance key means only this page's listener is removed.
            SmartHomeHolder.getCentralController().unregisterEventListener(listenerKey);
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
