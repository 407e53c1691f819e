/*
 * Shows one light bulb page with its name, connection icon, an on/off switch and a circular seek
 * bar for brightness, and sends changes through a LightContract presenter. refreshView wraps the
 * peripheral's current status in a LightSnapshot, and showLightState chooses the on or off look
 * and applies the connection state. A tap on the switch or a finished drag on the arc goes to
 * setBrightness, which treats anything under 20 as off. The last dragged brightness is stored per
 * MAC address in a preference map, so switching back on restores it. The disconnected flag,
 * skipNextUpdate and the handler are shared between the switch, the arc callbacks and the state
 * methods.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Light.PagerFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.ViewController.Main.CircularSeekBar;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKLightBulbStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.HashMap;

import unnamed.ExtraKeys;
import unnamed.LightBulbController;
import unnamed.LightContract;
import unnamed.LightState;
import unnamed.LightSnapshot;
import unnamed.LightPresenterImpl;
import unnamed.PeripheralFragment2;
import unnamed.PeripheralManager;
import unnamed.PreferenceHelper;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;

public class LightPagerFragment extends PeripheralFragment2 implements LightContract.LightView {
    protected static final String CLASS_TAG = LightPagerFragment.class.getCanonicalName();
    /**
     * Static, so all LightPagerFragment instances share it, and each onCreate replaces it with a
     * handler on the calling thread's looper.
     */
    private static Handler handler;
    @BindView(R.id.iv_light_mask)
    ImageView ivMask;
    @BindView(R.id.pb_light_loading)
    ProgressBar pbLoading;
    @BindView(R.id.tv_light_name)
    TextView tvLightName;
    @BindView(R.id.iv_light_schedule_management)
    ImageView ivScheduleManagement;
    @BindView(R.id.sw_light_switch)
    ImageView swLightSwitch;
    @BindView(R.id.tv_light_percent)
    TextView tvLightPercent;
    @BindView(R.id.iv_light_luminous)
    ImageView ivLightLuminous;
    @BindView(R.id.iv_light)
    ImageView ivLight;
    @BindView(R.id.arc_seek_bar)
    CircularSeekBar arcSeekBar;
    private LightContract.LightPresenter presenter;
    /**
     * Brightness when the current drag began; onStopTrackingTouch compares against it to drop
     * touches that changed nothing.
     */
    private int brightnessBeforeDrag;
    /**
     * Brightness derived from the arc position, as 100 minus the arc's progress.
     */
    private int brightness;
    /**
     * Last brightness shown in the on state; a value under 20 means none is known yet.
     */
    private int savedBrightness;
    /**
     * Fades the percent label out over 2000 ms and then hides it. The null check covers a post
     * that runs after the bindings are cleared.
     */
    Runnable hidePercentRunnable = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(2000);
            if (tvLightPercent != null) {
                tvLightPercent.startAnimation(anim);
                tvLightPercent.setVisibility(View.INVISIBLE);
            }
        }
    };

    public static LightPagerFragment newInstance(int position) {
        LightPagerFragment fragment = new LightPagerFragment();
        fragment.peripheralIndex = position;
        fragment.peripheralType = DKPeripheralType.LIGHT_BULB;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not kept here; the presenter field is only assigned in
        // setPresenter.
        new LightPresenterImpl(new LightBulbController(SmartHomeHolder.getCentralController()), this);
        handler = new Handler();
    }

    @OnClick(R.id.iv_light_schedule_management)
    public void setScheduleManagement() {
        if (peripheralInfo == null || disconnected) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SCHEDULE_DEFAULT, bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    /**
     * The switch is selected while the light is shown as on, so a tap on a selected switch sends
     * 0, which turns the light off. Otherwise the brightness is savedBrightness, then the stored
     * value for this MAC, then 80. Example: savedBrightness 0 and a stored 45 gives 45; with no
     * stored entry it gives 80. The tap is ignored while PeripheralManager reports this MAC as
     * busy.
     */
    @OnClick(R.id.sw_light_switch)
    public void switchOnOff(View view) {
        if (PeripheralManager.INSTANCE.isBusy(peripheralInfo.getMacAddress())) {
            return;
        }
        int brightness;
        if (view.isSelected()) {
            brightness = 0;
        } else {
            if (savedBrightness < 20) {
                HashMap<String, Integer> map = PreferenceHelper.INSTANCE.getMap(PreferenceHelper.PreferenceScope.LIGHT, PreferenceHelper.PreferenceKey.MAP, new HashMap<>());
                if (map.containsKey(peripheralInfo.getMacAddress())) {
                    savedBrightness = map.get(peripheralInfo.getMacAddress());
                }
            }
            // If the brightness we got from preference is still small than 20, that means we have never set the brightness of this light.
            brightness = savedBrightness >= 20 ? savedBrightness : 80;
        }
        setBrightness(brightness);
    }

    /**
     * Disables every input on the arc and hides its pointer, so the bar is visible but cannot be
     * dragged while the light is off.
     */
    private void showOffState() {
        swLightSwitch.setSelected(false);
        tvLightPercent.setVisibility(View.INVISIBLE);
        arcSeekBar.setVisibility(View.VISIBLE);
        setArcHighlight(false);
        arcSeekBar.setPointerAlpha(0);
        arcSeekBar.setClickable(false);
        arcSeekBar.setEnabled(false);
        arcSeekBar.setIsTouchEnabled(false);
        arcSeekBar.setProgress(0);
        ivLightLuminous.setImageResource(R.drawable.light_glow_off);
        ivLight.setImageResource(R.drawable.light_bulb_off);
    }

    /**
     * Resets skipNextUpdate and schedules the percent label to fade 3 seconds later.
     */
    private void showOnState(int brightness) {
        swLightSwitch.setSelected(true);
        tvLightPercent.setText(brightness + "%");
        tvLightPercent.setVisibility(View.VISIBLE);
        skipNextUpdate = false;
        arcSeekBar.setVisibility(View.VISIBLE);
        setArcHighlight(true);
        arcSeekBar.setPointerAlpha(100);
        arcSeekBar.setClickable(true);
        arcSeekBar.setEnabled(true);
        arcSeekBar.setIsTouchEnabled(true);

        ivLightLuminous.setImageResource(R.drawable.light_glow_on);
        ivLight.setImageResource(R.drawable.light_bulb_on);

        handler.postDelayed(hidePercentRunnable, 3000);

        // This saves the brightness shown now, so switching back on restores it.
        savedBrightness = brightness;

        // The arc progress is set in a later main-thread post, after the arc is confirmed still
        // bound. Example: brightness 80 gives progress 20, and brightness 20 gives progress 80.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (arcSeekBar == null) {
                return;
            }
            // The arc's progress runs opposite to the brightness
            arcSeekBar.setProgress(80 - brightness + 20);
        });
    }

    /**
     * DISCONNECT masks the page, blocks the switch, arc and schedule button, and sets
     * disconnected, which the arc callbacks and setScheduleManagement check. The four connected
     * states differ only in their icon. Any other value leaves the views unchanged.
     */
    private void updateConnectionState() {
        switch (getConnectionState()) {
            case DISCONNECT:
                tvLightName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_disconnected, 0, 0, 0);
                ivMask.setVisibility(View.VISIBLE);
                arcSeekBar.setEnabled(false);
                arcSeekBar.setClickable(false);
                swLightSwitch.setSoundEffectsEnabled(false);
                swLightSwitch.setClickable(false);
                disconnected = true;
                ivScheduleManagement.setEnabled(false);
                break;
            case WEAK:
                tvLightName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_weak, 0, 0, 0);
                ivMask.setVisibility(View.GONE);
                swLightSwitch.setSoundEffectsEnabled(true);
                swLightSwitch.setClickable(true);
                arcSeekBar.setEnabled(true);
                arcSeekBar.setClickable(true);
                disconnected = false;
                ivScheduleManagement.setEnabled(true);
                break;
            case NORMAL:
                tvLightName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_normal, 0, 0, 0);
                ivMask.setVisibility(View.GONE);
                swLightSwitch.setSoundEffectsEnabled(true);
                swLightSwitch.setClickable(true);
                arcSeekBar.setEnabled(true);
                arcSeekBar.setClickable(true);
                disconnected = false;
                ivScheduleManagement.setEnabled(true);
                break;
            case BLE_WEAK:
                tvLightName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_ble_weak, 0, 0, 0);
                ivMask.setVisibility(View.GONE);
                swLightSwitch.setSoundEffectsEnabled(true);
                swLightSwitch.setClickable(true);
                arcSeekBar.setEnabled(true);
                arcSeekBar.setClickable(true);
                disconnected = false;
                ivScheduleManagement.setEnabled(true);
                break;
            case BLE_NORMAL:
                tvLightName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_ble_normal, 0, 0, 0);
                ivMask.setVisibility(View.GONE);
                swLightSwitch.setSoundEffectsEnabled(true);
                swLightSwitch.setClickable(true);
                arcSeekBar.setEnabled(true);
                arcSeekBar.setClickable(true);
                disconnected = false;
                ivScheduleManagement.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Only acts while the fragment is resumed; it restores the switch and removes the mask and
     * spinner so the user can retry.
     */
    @Override
    public void showError() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isResumed()) {
                return;
            }

            swLightSwitch.setEnabled(true);
            swLightSwitch.setClickable(true);
            ivMask.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
        });
    }

    /**
     * Changes views directly rather than posting, so it must be called on the main thread. The
     * spinner's progress ends at 20.
     */
    @Override
    public void showPending() {
        ivMask.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
        pbLoading.setProgress(10);
        pbLoading.incrementProgressBy(10);

        arcSeekBar.setEnabled(false);
        swLightSwitch.setEnabled(false);
        swLightSwitch.setClickable(false);
    }

    /**
     * Sends the command to the peripheral and updates the UI of this Light object
     *
     * @param lightInfoPercent The desired brightness to set, in 0~100
     */
    private void setBrightness(int lightInfoPercent) {
        if (lightInfoPercent < 20) {
            presenter.turnOff();
            showOffState();
        } else {
            presenter.setBrightness(lightInfoPercent);
            showOnState(lightInfoPercent);
        }
    }

    /**
     * A brightness above 0 is drawn as on, even a value under 20. The connection state is applied
     * after the on or off look, so a disconnected device stays masked and blocked.
     */
    @Override
    public void showLightState(LightState lightInfo) {
        if (!isAdded()) {
            return;
        }
        tvLightName.setText(lightInfo.getName());
        int lightInfoPercent = lightInfo.getBrightness();
        swLightSwitch.setEnabled(true);
        swLightSwitch.setClickable(true);

        if (lightInfoPercent > 0) {
            showOnState(lightInfoPercent);
        } else {
            showOffState();
        }

        updateConnectionState();
        pbLoading.setVisibility(View.GONE);
    }

    /**
     * Set after a drag has been sent, so the next onProgressChanged keeps the dragged brightness
     * instead of recomputing it from the arc.
     */
    private boolean skipNextUpdate = false;

    @Override
    protected void refreshView() {
        if (!isAdded()) {
            return;
        }

        // The status is cast to DKLightBulbStatusInfo, so this page relies on the peripheral being
        // a light bulb.
        if (peripheralInfo == null || peripheralInfo.getCurrentStatus() == null) {
            return;
        }

        setupSeekBar();
        showLightState(new LightSnapshot(peripheralInfo, (DKLightBulbStatusInfo) peripheralInfo.getCurrentStatus()));
    }

    @Override
    public DKPeripheralInfo getPeripheral() {
        return peripheralInfo;
    }

    /**
     * The receiver key joins the class tag and the pager index, so each page removes only its own
     * receiver. A second unbind throws IllegalStateException, which is ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            DKCentralController.getInstance().unregisterJobDoneReceiver(CLASS_TAG + peripheralIndex);
        } catch (NotInitializedException e) {
            Log.e(CLASS_TAG, e.getMessage());
        }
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

    /**
     * Runs on every refresh, and each run replaces the previous listener on the arc.
     */
    private void setupSeekBar() {
        if (arcSeekBar == null) {
            return;
        }
        setArcHighlight(true);
        arcSeekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int lightInfoPercent, boolean fromUser) {
                if (disconnected) {
                    return;
                }
                // Example: an arc progress of 30 gives 80 - 30 + 20 = 70, shown as 70%.
                if (!skipNextUpdate) {
                    // The arc's progress runs opposite to the brightness
                    brightness = 80 - lightInfoPercent + 20;
                }
                tvLightPercent.setText(brightness + "%");
                skipNextUpdate = false;
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
                if (disconnected) {
                    return;
                }

                // The brightness command is sent when the finger lifts. brightnessBeforeDrag is the
                // value recorded when this touch started.
                arcSeekBar.getParent().requestDisallowInterceptTouchEvent(false);
                // Even a discarded touch reschedules the fade, because onStartTrackingTouch
                // cancelled it.
                if (brightnessBeforeDrag == brightness) {
                    // Noise. Discard this operation.
                    handler.postDelayed(hidePercentRunnable, 3000);
                    return;
                }
                // showOnState inside setBrightness clears skipNextUpdate, so it is set again
                // afterwards. The dragged value is then written to the preference map under this
                // MAC for switchOnOff to reuse.
                setBrightness(brightness);
                skipNextUpdate = true;

                HashMap<String, Integer> map = PreferenceHelper.INSTANCE.getMap(PreferenceHelper.PreferenceScope.LIGHT, PreferenceHelper.PreferenceKey.MAP, new HashMap<>());
                map.put(peripheralInfo.getMacAddress(), brightness);
                PreferenceHelper.INSTANCE.putMap(PreferenceHelper.PreferenceScope.LIGHT, PreferenceHelper.PreferenceKey.MAP, map);
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {
                if (disconnected) {
                    return;
                }
                // Stops the parent from intercepting touches. The stop callback allows
                // interception again.
                arcSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
                tvLightPercent.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hidePercentRunnable);
                // Cancels a pending fade so the percent label stays visible while dragging.
                brightnessBeforeDrag = brightness;
            }
        });
    }

    /**
     * When on, the pointer takes the brand color picked by the switch; when off, it is
     * transparent, which hides it.
     */
    private void setArcHighlight(boolean isOn) {
        if (isOn) {
            // Pointer color depends on the build's brand
            switch ("vendora") {
                case "vendorb":
                    arcSeekBar.setPointerColor(getResources().getColor(R.color.brand_partner_accent));
                    break;
                default:
                    arcSeekBar.setPointerColor(getResources().getColor(R.color.brand_primary));
                    break;
            }
        } else {
            arcSeekBar.setPointerColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void showSettingPage() {
        super.showSettingPage();
    }

    @Override
    public void setPresenter(LightContract.LightPresenter presenter) {
        this.presenter = presenter;
    }
}
