/*
 * Shows one power socket peripheral as a page with two socket buttons, a name, a safety-mode label
 * and a loading mask, and turns button clicks into calls on a toggle listener. The listener
 * arrives through setListener. refreshView reads the current status from peripheralInfo and sets
 * each button's image and selected flag. The click handlers then read that selected flag back to
 * choose the value they send. showContent and showLoading hide or show the mask and spinner on the
 * main thread.
 */
package com.velrobex.smarthome.ui.ViewController.Main.PowerSocket.PagerFragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.velrobex.smarthomesdk.def.PowerSocketStatus;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPowerSocketStatusInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.PeripheralFragment2;
import unnamed.PeripheralManager;
import unnamed.PeripheralTogglePresenter;
import unnamed.PeripheralViewContract;
import unnamed.PowerSocketControl;
import unnamed.SmartHomeHolder;

public class PowerSocketPagerFragment extends PeripheralFragment2 implements PeripheralViewContract.PeripheralView {

    // Constants
    protected static final String TAG = PowerSocketPagerFragment.class.getName();

    @BindView(R.id.iv_power_socket_a)
    ImageView ivPowerSocketA;
    @BindView(R.id.iv_power_socket_b)
    ImageView ivPowerSocketB;
    @BindView(R.id.iv_power_socket_warning)
    ImageView ivPowerSocketWarning;
    @BindView(R.id.iv_power_socket_battery_indicator)
    ImageView ivPowerSocketBatteryIndicator;
    @BindView(R.id.iv_power_socket_status_indicator)
    ImageView ivPowerSocketStatusIndicator;
    @BindView(R.id.tv_power_socket_name)
    TextView tvPowerSocketName;
    @BindView(R.id.iv_power_socket_setting)
    ImageView ivPowerSocketSetting;
    @BindView(R.id.pb_power_socket_loading)
    ProgressBar pbPowerSocketLoading;
    @BindView(R.id.rl_power_socket_mask)
    RelativeLayout rlPowerSocketMask;
    @BindView(R.id.tv_power_socket_safe_mode)
    TextView tvPowerSocketSafeMode;
    /**
     * Set only by setListener. The click handlers call it without a null check, so it must be set
     * before the buttons can be clicked.
     */
    private PeripheralViewContract.ToggleListener toggleListener;
    /**
     * Bound to the main looper so showContent and showLoading can be called from any thread. It is
     * created in onCreate, so before then those calls do nothing.
     */
    private Handler handler;

    /**
     * Maps a status list position to a button: position 0 is socket A and position 1 is socket B.
     */
    private List<ImageView> socketViews = new ArrayList<>();


    /**
     * Sets the inherited index and type fields directly on the new instance; no argument Bundle is
     * written here.
     */
    public static PowerSocketPagerFragment newInstance(int peripheralIndex) {
        PowerSocketPagerFragment fragment = new PowerSocketPagerFragment();
        fragment.peripheralIndex = peripheralIndex;
        fragment.peripheralType = DKPeripheralType.POWER_SOCKET;
        return fragment;
    }

    @OnClick(R.id.iv_power_socket_setting)
    public void setScheduleManagement() {
        toggleListener.onSettingsRequested();
    }

    @OnClick(R.id.iv_power_socket_a)
    public void clickSocketA(View view) {
        // While the manager reports this peripheral's MAC address as busy, the click sends
        // nothing.
        if (PeripheralManager.INSTANCE.isBusy(peripheralInfo.getMacAddress())) return;
        boolean isSelected = view.isSelected();

        // The selected flag was last set by refreshView, so the value sent is its inverse: a
        // selected socket A sends onTurnOn(false) and an unselected one sends onTurnOn(true).
        if (isSelected) {
            toggleListener.onTurnOn(false);
        } else {
            toggleListener.onTurnOn(true);
        }
    }

    @OnClick(R.id.iv_power_socket_b)
    public void clickSocketB(View view) {
        if (PeripheralManager.INSTANCE.isBusy(peripheralInfo.getMacAddress())) return;
        // Same busy guard and inversion as socket A, but socket B goes through onTurnOff: selected
        // sends false and unselected sends true.
        boolean isSelected = view.isSelected();

        if (isSelected) {
            toggleListener.onTurnOff(false);
        } else {
            toggleListener.onTurnOff(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not kept in a field; toggleListener is filled only through setListener.
        new PeripheralTogglePresenter(new PowerSocketControl(SmartHomeHolder.getCentralController()), this);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unbind throws IllegalStateException once the bindings are cleared, so a repeated
            // call is absorbed here.
            if (unbinder != null) unbinder.unbind();
        } catch (IllegalStateException e) {
            // bindings were already cleared
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Null when setListener never ran. Detaching happens before the superclass teardown.
        if (toggleListener != null) toggleListener.detach();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void refreshView() {
        if (!isAdded()) return;

        // Rebuilt on each call so that repeated refreshes keep exactly two entries instead of
        // appending duplicates.
        socketViews.clear();
        socketViews.add(ivPowerSocketA);
        socketViews.add(ivPowerSocketB);

        setStatusIconWithClickable(
                ivPowerSocketStatusIndicator,
                rlPowerSocketMask,
                ivPowerSocketSetting,
                ivPowerSocketA
        );
        setStatusIconWithClickable(
                ivPowerSocketStatusIndicator,
                rlPowerSocketMask,
                ivPowerSocketSetting,
                ivPowerSocketB
        );
        tvPowerSocketName.setText(peripheralInfo.getPeripheralName());

        // The cast requires a DKPowerSocketStatusInfo, and any other type throws
        // ClassCastException. A null status stops here, after the name is set but before the label
        // and socket icons change.
        DKPowerSocketStatusInfo info = (DKPowerSocketStatusInfo) peripheralInfo.getCurrentStatus();
        if (info == null) return;
        if (info.isSafetyModeOn()) {
            tvPowerSocketSafeMode.setTextColor(getResources().getColor(R.color.color_ff968c));
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // size is applied first.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_child_friendly_icon_on);
            int h = drawable.getIntrinsicHeight();
            int w = drawable.getIntrinsicWidth();
            drawable.setBounds( 0, 0, w, h );
            tvPowerSocketSafeMode.setCompoundDrawables( drawable, null, null, null );
        } else {
            tvPowerSocketSafeMode.setTextColor(Color.DKGRAY);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_child_friendly_icon_off);
            int h = drawable.getIntrinsicHeight();
            int w = drawable.getIntrinsicWidth();
            drawable.setBounds( 0, 0, w, h );
            tvPowerSocketSafeMode.setCompoundDrawables( drawable, null, null, null );
        }

        List<PowerSocketStatus> socketStatuses = info.getStatusList();
        if (socketStatuses != null)
        for (int i = 0; i < socketStatuses.size(); i++) {
            PowerSocketStatus socketStatus = socketStatuses.get(i);
            // Statuses beyond the second have no button and are skipped. Example:
            // [POWER_ON_AND_IN_USE, POWER_OFF_AND_NOT_USE] gives A btn_in_use_on, selected, and
            // gives B btn_power_off, unselected.
            if ((i >= 0) && (i < socketViews.size())) {
                ImageView socketView = socketViews.get(i);
                if (socketView != null) {
                    // Selected follows only power on or off, whatever the in-use state. A null
                    // entry throws from the switch.
                    switch (socketStatus) {
                        case POWER_ON_AND_NOT_USE:
                            socketView.setImageResource(R.drawable.btn_power_on);
                            socketView.setSelected(true);
                            break;
                        case POWER_OFF_AND_NOT_USE:
                            socketView.setImageResource(R.drawable.btn_power_off);
                            socketView.setSelected(false);
                            break;
                        case POWER_ON_AND_IN_USE:
                            socketView.setImageResource(R.drawable.btn_in_use_on);
                            socketView.setSelected(true);
                            break;
                        case POWER_OFF_AND_IN_USE:
                            socketView.setImageResource(R.drawable.btn_in_use_off);
                            socketView.setSelected(false);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void showContent() {
        // Runs later on the main thread. The isAdded check and the null checks cover a runnable
        // that fires after the fragment left or its views were unbound.
        if (handler != null) handler.post(() -> {
            if (!isAdded()) return;
            if (rlPowerSocketMask != null) rlPowerSocketMask.setVisibility(View.GONE);
            if (pbPowerSocketLoading != null) pbPowerSocketLoading.setVisibility(View.GONE);
        });
    }

    @Override
    public void showLoading() {
        if (handler != null) handler.post(() -> {
            if (!isAdded()) return;
            if (rlPowerSocketMask != null) rlPowerSocketMask.setVisibility(View.VISIBLE);
            if (pbPowerSocketLoading != null) pbPowerSocketLoading.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void showSettingPage() {
        super.showSettingPage();
    }



    @Override
    public DKPeripheralInfo getCameraId() {
        return peripheralInfo;
    }

    @Override
    public void setListener(PeripheralViewContract.ToggleListener listener) {
        // Replaces any earlier listener without detaching it; onDestroy detaches only the last one
        // set.
        toggleListener = listener;
    }
}
