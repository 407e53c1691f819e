/*
 * Shows one LED adapter page with its icon, name and status; a tap on the icon switches the device
 * through a PowerToggleContract presenter, and a tap on the schedule icon opens its schedule
 * screen. refreshView builds a LedSwitchItem from peripheralId and passes it to showInfo, which
 * stores the power state that switchOnOff later reads. The presenter callbacks showError and
 * showSuccess post their view changes through a main-looper handler. onDestroyView releases the
 * view bindings and onDestroy detaches the presenter.
 */
package com.velrobex.smarthome.ui.ViewController.Main.LedAdapter.PagerFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.ExtraKeys;
import unnamed.LedAdapterController;
import unnamed.LedSwitchItem;
import unnamed.PeripheralFragment2;
import unnamed.PowerToggleContract;
import unnamed.PowerTogglePresenter;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;
import unnamed.SwitchItem;

/**
 * Displays one LedAdapter
 */

public class LedAdapterFragment extends PeripheralFragment2 implements PowerToggleContract.PowerView {
    protected static final String CLASS_TAG = LedAdapterFragment.class.getName();
    @BindView(R.id.iv_schedule_management)
    ImageView ivScheduleManagement;
    @BindView(R.id.iv_led_adapter_icon)
    ImageView ivLedAdapterIcon;
    @BindView(R.id.tv_led_adapter_name)
    TextView tvLedAdapterName;
    @BindView(R.id.iv_status_indicator)
    ImageView ivStatusIndicator;
    @BindView(R.id.iv_battery_indicator)
    ImageView ivBatteryIndicator;
    @BindView(R.id.rl_mask)
    RelativeLayout rlMask;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    private Handler handler;
    /**
     * Set only by setPresenter and null until then; onDestroy checks for null before detaching.
     */
    private PowerToggleContract.PowerPresenter presenter;
    /**
     * Last switch state accepted by showInfo; false until the first item with a non-zero icon
     * arrives.
     */
    private boolean powerOn;

    /**
     * Stores the pager position and the LED adapter type in fields inherited from
     * PeripheralFragment2 rather than in an arguments Bundle.
     */
    public static LedAdapterFragment newInstance(int position) {
        LedAdapterFragment fragment = new LedAdapterFragment();
        fragment.peripheralIndex = position;
        fragment.peripheralType = DKPeripheralType.LED_ADAPTER;
        return fragment;
    }

    /**
     * Flips the last known state: on sends turnOff, off sends turnOn. The icon is not changed
     * here; it changes when showInfo runs again.
     */
    @OnClick(R.id.iv_led_adapter_icon)
    public void switchOnOff() {
        if (powerOn) {
            presenter.turnOff();
        } else {
            presenter.turnOn();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new PowerTogglePresenter is not kept here. The presenter field is only assigned in
        // setPresenter, so switchOnOff depends on that call having happened.
        new PowerTogglePresenter(new LedAdapterController(SmartHomeHolder.getCentralController()), this);
        // This handler is bound to the main looper, so showError and showSuccess may be called
        // from any thread and still update views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Does nothing until peripheralInfo is loaded or while the device is marked disconnected;
     * otherwise passes the device id under the PERIPHERAL_ID key name.
     */
    @OnClick(R.id.iv_schedule_management)
    @Override
    public void showSettingPage() {
        if (peripheralInfo == null || disconnected) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SCHEDULE_DEFAULT, bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    @Override
    public void setPresenter(PowerToggleContract.PowerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void refreshView() {
        if (!isAdded()) {
            return;
        }

        showInfo(new LedSwitchItem(peripheralId));
    }

    /**
     * An item whose icon resource is 0 has nothing to draw, so the whole update is skipped and
     * powerOn keeps its old value.
     */
    public void showInfo(SwitchItem deviceStatusItem) {
        if (!isAdded() || deviceStatusItem == null) {
            return;
        }
        if (deviceStatusItem.getIconRes() == 0) {
            return;
        }
        ivLedAdapterIcon.setImageResource(deviceStatusItem.getIconRes());
        powerOn = deviceStatusItem.isSwitchOn();
        tvLedAdapterName.setText(deviceStatusItem.getName());
        setStatusIconWithClickable(ivStatusIndicator, rlMask, ivScheduleManagement, ivLedAdapterIcon);
    }

    /**
     * Re-enables the icon and hides the mask and spinner so the user can retry; each view is
     * null-checked because the post may run after the bindings are cleared.
     */
    @Override
    public void showError() {
        handler.post(() -> {
            if (!isAdded()) {
                return;
            }
            if (ivLedAdapterIcon != null) {
                ivLedAdapterIcon.setEnabled(true);
            }
            if (rlMask != null) {
                rlMask.setVisibility(View.GONE);
            }
            if (pbLoading != null) {
                pbLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The spinner's progress ends at 20: it is set to 10, then incremented by 10.
     */
    @Override
    public void showSuccess() {
        handler.post(() -> {
            if (!isAdded()) {
                return;
            }
            rlMask.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.VISIBLE);
            pbLoading.setProgress(10);
            pbLoading.incrementProgressBy(10);
        });
    }

    @Override
    public int getPeripheralId() {
        return peripheralId;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A second unbind throws IllegalStateException, so that case is caught and ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignored) {

            // Bindings already cleared.
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }
}
