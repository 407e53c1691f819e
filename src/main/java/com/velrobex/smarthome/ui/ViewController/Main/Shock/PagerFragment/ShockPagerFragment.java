/*
 * Shows one shock detector as a pager page. newInstance records the page index and peripheral type
 * on the base fragment. Each refreshView builds a ShockSensorViewModel from peripheralId, and
 * applyInfo copies its name, icons, last event and battery flag into the bound views. applyInfo
 * also saves the threshold in commonIndex, which the settings button passes on together with the
 * peripheral id when it opens the shock settings screen.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Shock.PagerFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.ExtraKeys;
import unnamed.PeripheralFragment2;
import unnamed.ScreenNavigator;
import unnamed.ShockSensorViewModel;
import unnamed.ShockSensorViewState;

public class ShockPagerFragment extends PeripheralFragment2 {

    protected static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.Shock.PagerFragment.ShockPagerFragment";

    /**
     * pos becomes the page's peripheralIndex, and the type is always SHOCK_DETECTOR.
     */
    public static ShockPagerFragment newInstance(int pos) {
        ShockPagerFragment fragment = new ShockPagerFragment();
        fragment.peripheralIndex = pos;
        fragment.peripheralType = DKPeripheralType.SHOCK_DETECTOR;
        return fragment;
    }

    @BindView(R.id.tv_shock_status)
    TextView tvShockStatus;
    @BindView(R.id.tv_shock_name)
    TextView tvShockName;
    @BindView(R.id.v_shock_mask)
    View vShockMask;
    @BindView(R.id.tv_shock_history_event)
    TextView tvShockHistoryEvent;
    @BindView(R.id.tv_shock_history_event_time)
    TextView tvShockHistoryEventTime;
    @BindView(R.id.iv_shock_battery_indicator)
    ImageView ivShockBatteryIndicator;
    @BindView(R.id.iv_shock_status)
    ImageView ivShockStatus;
    /**
     * Stays at 2 until the first applyInfo runs; the settings screen maps 0, 1 and 2 to low,
     * medium and high sensitivity.
     */
    private int commonIndex = 2;

    @OnClick(R.id.iv_shock_setting)
    public void showShockSetting() {
        // Without peripheral info, or while disconnected, the tap does nothing.
        if (peripheralInfo == null || disconnected) {
            return;
        }
        Bundle data = new Bundle();
        data.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        data.putInt(ExtraKeys.Key.COMMON_INDEX.name(), commonIndex);
        // The settings screen reads these two values back under the same PERIPHERAL_ID and
        // COMMON_INDEX key names.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SHOCK_SETTING, data, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    @BindView(R.id.iv_shock_setting)
    ImageView ivShockSetting;

    private void applyInfo(ShockSensorViewState viewState) {
        setStatusTextDrawable(tvShockName, vShockMask, ivShockSetting, null);
        tvShockName.setText(viewState.getName());
        ivShockStatus.setImageResource(viewState.getIconResId());
        // TextView.setText(int) treats the value as a string resource id, so getStatusIconResId
        // must name a string here.
        tvShockStatus.setText(viewState.getStatusIconResId());

        // A history id of 0 means there is no event to show; both texts are cleared so that a
        // previous refresh's event does not linger.
        if (viewState.getHistoryIconResId() == 0) {
            tvShockHistoryEvent.setText("");
            tvShockHistoryEventTime.setText("");
        } else {
            tvShockHistoryEvent.setText(viewState.getHistoryIconResId());
            tvShockHistoryEventTime.setText(viewState.getLastEventTime());
        }
        // INVISIBLE keeps the icon's layout space, so the views around it do not shift when the
        // battery state changes.
        ivShockBatteryIndicator.setVisibility(viewState.isLowBattery() ? View.VISIBLE : View.INVISIBLE);

        // The next tap on settings opens with this threshold as the selected picker index.
        commonIndex = viewState.getThreshold();
    }

    @Override
    protected void refreshView() {
        // Refreshes can arrive while the page is detached, and writing to views at that point
        // would act on a screen that is not shown.
        if (!isAdded()) { // skip when the fragment is not attached
            return;
        }
        applyInfo(new ShockSensorViewModel(peripheralId));
    }
}
