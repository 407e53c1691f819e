/*
 * Shows one TaiSEIA dehumidifier page and turns its buttons into presenter commands. The four
 * buttons behave differently depending on the wind mode held in state. In NONE each button picks
 * an operating mode. In WIND_SETTING and HUMIDITY_SETTING, buttons 3 and 4 step a value up or
 * down, button 2 confirms it and button 1 cancels it. A 5 second timeout on the main-thread
 * handler closes any open panel. Redraws go through bindState, and refreshUnlessPending skips them
 * while the presenter reports a pending job. onCreate must run before the click handlers and
 * refresh hooks, because they rely on presenter and uiHandler.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaDehumidifier.PagerFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.ModeControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSpeedControl;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import me.grantland.widget.AutofitTextView;

import unnamed.DehumidifierContract;
import unnamed.DehumidifierControlJob;
import unnamed.DehumidifierPresenter;
import unnamed.DehumidifierPresenterImpl;
import unnamed.DehumidifierController.TargetHumidity;
import unnamed.DehumidifierController.WindMode;
import unnamed.DehumidifierState;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.PeripheralFragment2;
import unnamed.PositionValue;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;

public class TaiseiaDHPagerFragment extends PeripheralFragment2 implements DehumidifierContract.DehumidifierView {
    private static final String TAG = TaiseiaDHPagerFragment.class.getName();

    /**
     * Both SDK handles are fetched from SmartHomeHolder when the fragment object is constructed,
     * before onCreate. They are then shared by the control job and every DehumidifierPresenter
     * state built here.
     */
    private final SmartHomeAPI smartHomeApi = SmartHomeHolder.getCentralController();
    private final IDeviceManager deviceManager = SmartHomeHolder.getDeviceManager();
    private DehumidifierContract.DehumidifierPresenter presenter;
    /**
     * Created lazily by refreshView or onContainerUpdated as a DehumidifierPresenter. The click
     * handlers and timeoutTask dereference it without a null check, so they assume one of those
     * hooks has already run.
     */
    private DehumidifierState state;
    /**
     * Set by HumiditySetting when the device must first be switched to PROGRAMED_DEHUMIDIFY.
     * refreshUnlessPending consumes it to draw the humidity panel once, after that request is no
     * longer pending.
     */
    private boolean humiditySettingPending = false;
    /**
     * Bound to the main looper in onCreate, so timeoutTask runs on the UI thread where it may
     * touch views.
     */
    private Handler uiHandler;

    /**
     * The position becomes peripheralIndex, which also decides which background loadBackground
     * picks.
     */
    public static TaiseiaDHPagerFragment newInstance(int position) {
        TaiseiaDHPagerFragment f = new TaiseiaDHPagerFragment();
        f.peripheralIndex = position;
        f.peripheralType = DKPeripheralType.TAISEIA_DEHUMIDIFIER;

        return f;
    }

    // Leaves the setting mode when no further input arrived in time.
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // A closed panel needs no timeout. A null presenter means the pending-job state cannot
            // be checked, so the task does nothing.
            if (state.getWindMode() == WindMode.NONE || presenter == null) {
                return;
            }

            // While a command is still pending, the panel is kept open by re-arming another 5
            // seconds rather than closing under the job.
            boolean pending = presenter.isJobPending();
            if (pending) {
                scheduleTimeout();
                return;
            }

            // Closing only redraws. A value edited with buttons 3 or 4 but never confirmed with
            // button 2 is dropped without any request.
            state.setWindMode(WindMode.NONE);
            bindState(state);
        }
    };

    @BindView(R.id.iv_tai_sei_adh_battery)
    ImageView mIvTaiSEIADHBattery;
    @BindView(R.id.iv_tai_sei_adh_power)
    ImageView mIvTaiSEIADHPower;
    @BindView(R.id.iv_tai_sei_adh_setting)
    ImageView mIvTaiSEIADHSetting;
    @BindView(R.id.iv_tai_sei_adh_button_1)
    ImageView mIvTaiSEIADHButton1;
    @BindView(R.id.iv_tai_sei_adh_button_2)
    ImageView mIvTaiSEIADHButton2;
    @BindView(R.id.iv_tai_sei_adh_button_3)
    ImageView mIvTaiSEIADHButton3;
    @BindView(R.id.iv_tai_sei_adh_button_4)
    ImageView mIvTaiSEIADHButton4;
    @BindView(R.id.tv_tai_sei_adh_name)
    AutofitTextView mTvTaiSEIADHName;
    @BindView(R.id.tv_tai_sei_adh_error_code)
    AutofitTextView mTvTaiSEIADHErrorCode;
    @BindView(R.id.tv_tai_sei_adh_error_code_desc)
    AutofitTextView mTvTaiSEIADHErrorCodeDesc;
    @BindView(R.id.iv_tai_sei_adh_indicator)
    ImageView mIvTaiSEIADHIndicator;
    @BindView(R.id.iv_tai_sei_adh_wind_speed_setting)
    ImageView mIvTaiSEIADHWindSpeedSetting;
    @BindView(R.id.tv_current_humidity_percent)
    AutofitTextView mTvCurrentHumidityPercent;
    @BindView(R.id.iv_tai_sei_adh_abnormal)
    ImageView mIvTaiSEIADHAbnormal;
    @BindView(R.id.iv_tai_sei_adh_warning)
    ImageView mIvTaiSEIADHWarning;
    @BindView(R.id.iv_tai_sei_adh_humidity_setting)
    ImageView mIvTaiSEIADHHumiditySetting;
    @BindView(R.id.iv_tai_sei_adh_gauge)
    ImageView mIvTaiSEIADHGauge;
    @BindView(R.id.tv_current_humidity)
    AutofitTextView mTvCurrentHumidity;
    @BindView(R.id.v_tai_sei_adh_mask)
    View vTaiSEIADHMask;
    @BindView(R.id.pb_tai_sei_adh_loading)
    ProgressBar pbTaiSEIADHLoading;
    @BindView(R.id.iv_tai_sei_adh_bg)
    ImageView mIvTaiSEIADHBG;
    /**
     * Kept so onDestroyView can release the ButterKnife bindings made in onCreateView.
     */
    Unbinder unbinder3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter receives a control job wrapping the shared API and device manager, plus
        // this fragment as its view. That lets it call showLoading and showContent here.
        presenter = new DehumidifierPresenterImpl(new DehumidifierControlJob(smartHomeApi, deviceManager), this);
        uiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void refreshView() {
        showContent();
        if (state == null) {
            state = new DehumidifierPresenter(peripheralId, smartHomeApi, deviceManager);
        } else {
            // An existing state object is reused, and clearFault is called on it instead of
            // building a new one.
            state.clearFault();
        }
        loadBackground();
        // Runs after the branch above, which guarantees state is non-null when
        // refreshUnlessPending switches on its wind mode.
        refreshUnlessPending();
    }

    private void loadBackground() {
        RequestOptions options2 = new RequestOptions();
        options2.fitCenter();
        // Even indexes get the first background and odd ones the second. For example, index 3
        // gives 3 % 2 = 1, which picks bg_pet_camera2. A negative index such as -1 gives -1, which
        // also picks the second.
        if ((peripheralIndex % 2) == 0) {
            Glide.with(this)
                    .load(R.drawable.bg_pet_camera1)
                    .apply(options2)
                    .into(mIvTaiSEIADHBG);
        } else {
            Glide.with(this)
                    .load(R.drawable.bg_pet_camera2)
                    .apply(options2)
                    .into(mIvTaiSEIADHBG);
        }
    }
    private void refreshUnlessPending() {
        // Without a presenter the pending check is impossible, so nothing is redrawn.
        if (null == presenter) return;;
        boolean pending = presenter.isJobPending();
        if (pending) {
            return;
        }

        // While a job is pending, no mode redraws; otherwise behaviour differs by mode.
        switch (state.getWindMode()) {
            case NONE:
                bindState(state);
                break;
            // No redraw happens while the wind panel is open. Its display changes only through the
            // click handlers and the timeout.
            case WIND_SETTING:
                break;
            // The humidity panel is drawn only once, on the first non-pending refresh after
            // HumiditySetting raised the flag. Clearing the flag stops later refreshes from
            // redrawing it, and the timeout starts from that moment.
            case HUMIDITY_SETTING:
                if (humiditySettingPending) {
                    humiditySettingPending = false;
                    bindState(state);
                    scheduleTimeout();
                }
                break;
        }
    }

    @OnClick(R.id.iv_tai_sei_adh_setting)
    public void showSetting() {
        // Taps are ignored until peripheralInfo is known and while disconnected. The settings
        // screen receives the peripheral id under the PERIPHERAL_ID key name.
        if (null == peripheralInfo) return;
        if(disconnected) return;
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.TAISEIA_DH_SETTING, bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    /**
     * Redraws the whole page from state. Many getters here return an int that is used as a
     * drawable resource id.
     */
    public void bindState(DehumidifierState state) {
        // The name and low-battery flag need the DehumidifierPresenter cast. Within this class,
        // state is only ever created as that type.
        mTvTaiSEIADHName.setText(((DehumidifierPresenter) state).getName());
        mIvTaiSEIADHBattery.setVisibility(
                ((DehumidifierPresenter) state).isLowBattery() ? View.VISIBLE : View.INVISIBLE);

        setStatusText(mTvTaiSEIADHName, vTaiSEIADHMask, mIvTaiSEIADHSetting);

        // The power icon image comes straight from getFilterLife(), used as a resource id.
        mIvTaiSEIADHPower.setImageResource(state.getFilterLife());

        bindButtons(state);
        bindSettingIcons(state);
        bindHumidity(state);
        bindErrorState(state);
    }

    /**
     * The abnormal icon shows only when isSideVentOpen() is true, with its image taken from
     * getTargetHumidity(). The code text and its description appear only when isHumidityAuto() is
     * also true.
     */
    private void bindErrorState(DehumidifierState state) {
        if (state.isSideVentOpen()) {
            mIvTaiSEIADHAbnormal.setVisibility(View.VISIBLE);
            int drawableError = state.getTargetHumidity();
            mIvTaiSEIADHAbnormal.setImageResource(drawableError);
            if (state.isHumidityAuto()) {
                mTvTaiSEIADHErrorCode.setVisibility(View.VISIBLE);
                // The code text shown is the number from getCurrentHumidity().
                mTvTaiSEIADHErrorCode.setText(String.valueOf(state.getCurrentHumidity()));
                mTvTaiSEIADHErrorCodeDesc.setVisibility(View.VISIBLE);
            } else {
                mTvTaiSEIADHErrorCode.setVisibility(View.GONE);
                mTvTaiSEIADHErrorCodeDesc.setVisibility(View.GONE);
            }
        } else {
            mIvTaiSEIADHAbnormal.setVisibility(View.GONE);
        }
    }

    /**
     * The gauge image comes from getCurrentTemperature() and the indicator from
     * getSetTemperature(). A zero id leaves the old image in place and hides the view with
     * INVISIBLE, which keeps its layout space.
     */
    private void bindHumidity(DehumidifierState state) {
        int drawableGauge = state.getCurrentTemperature();
        if (drawableGauge != 0) {
            mIvTaiSEIADHGauge.setImageResource(drawableGauge);
        }
        mIvTaiSEIADHGauge.setVisibility(drawableGauge == 0 ? View.INVISIBLE : View.VISIBLE);

        int drawableIndicator = state.getSetTemperature();
        if (drawableIndicator != 0) {
            mIvTaiSEIADHIndicator.setImageResource(drawableIndicator);
            mIvTaiSEIADHIndicator.setVisibility(View.VISIBLE);
            // The humidity number and percent sign show only when an indicator exists and
            // isDefrostActive() is true. The number itself is getFanSpeed().
            if (state.isDefrostActive()) {
                mTvCurrentHumidity.setVisibility(View.VISIBLE);
                mTvCurrentHumidityPercent.setVisibility(View.VISIBLE);
                mTvCurrentHumidity.setText(String.valueOf(state.getFanSpeed()));
            } else {
                mTvCurrentHumidity.setVisibility(View.GONE);
                mTvCurrentHumidityPercent.setVisibility(View.GONE);
            }
        } else {
            mIvTaiSEIADHIndicator.setVisibility(View.INVISIBLE);
            mTvCurrentHumidity.setVisibility(View.GONE);
            mTvCurrentHumidityPercent.setVisibility(View.GONE);
        }
    }

    /**
     * Same zero-means-hidden rule: the wind speed icon uses getWindSpeedLevel() and the humidity
     * setting icon uses getTimerMinutes().
     */
    private void bindSettingIcons(DehumidifierState state) {
        int drawableIndicator = state.getWindSpeedLevel();
        if (drawableIndicator != 0) {
            mIvTaiSEIADHWindSpeedSetting.setImageResource(drawableIndicator);
        }
        mIvTaiSEIADHWindSpeedSetting.setVisibility(drawableIndicator == 0 ? View.INVISIBLE : View.VISIBLE);

        int drawableHumidity = state.getTimerMinutes();
        if (drawableHumidity != 0) {
            mIvTaiSEIADHHumiditySetting.setImageResource(drawableHumidity);
        }
        mIvTaiSEIADHHumiditySetting.setVisibility(drawableHumidity == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Each of the four buttons takes its image from a separate getter. A zero id hides that button
     * with INVISIBLE, and a hidden button keeps its previous image.
     */
    private void bindButtons(DehumidifierState state) {
        int drawableButton1 = state.getMinHumidity();
        if (drawableButton1 != 0) {
            mIvTaiSEIADHButton1.setImageResource(drawableButton1);
        }
        mIvTaiSEIADHButton1.setVisibility(drawableButton1 == 0 ? View.INVISIBLE : View.VISIBLE);

        int drawableButton2 = state.getRoomTemperature();
        if (drawableButton2 != 0) {
            mIvTaiSEIADHButton2.setImageResource(drawableButton2);
        }
        mIvTaiSEIADHButton2.setVisibility(drawableButton2 == 0 ? View.INVISIBLE : View.VISIBLE);

        int drawableButton3 = state.getTargetTemperature();
        if (drawableButton3 != 0) {
            mIvTaiSEIADHButton3.setImageResource(drawableButton3);
        }
        mIvTaiSEIADHButton3.setVisibility(drawableButton3 == 0 ? View.INVISIBLE : View.VISIBLE);

        int drawableButton4 = state.getMaxHumidity();
        if (drawableButton4 != 0) {
            mIvTaiSEIADHButton4.setImageResource(drawableButton4);
        }
        mIvTaiSEIADHButton4.setVisibility(drawableButton4 == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Part of the DehumidifierView contract. It hides the mask and the spinner together, and
     * showLoading shows them together.
     */
    @Override
    public void showContent() {
        vTaiSEIADHMask.setVisibility(View.GONE);
        pbTaiSEIADHLoading.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        vTaiSEIADHMask.setVisibility(View.VISIBLE);
        pbTaiSEIADHLoading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onContainerUpdated() {
        // Follows the same sequence as refreshView, but without reloading the background. It also
        // posts a PositionValue carrying the peripheral id on the EventBus afterwards.
        showContent();
        if (state == null) {
            state = new DehumidifierPresenter(peripheralId, smartHomeApi, deviceManager);
        } else {
            state.clearFault();
        }
        refreshUnlessPending();

        EventBus.INSTANCE.post(new PositionValue(peripheralId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must use the view returned by super.onCreateView, since that view holds the ids
        // referenced by the BindView fields.
        unbinder3 = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timeout is cancelled before unbinding so timeoutTask cannot call bindState on fields
        // that ButterKnife has cleared.
        cancelTimeout();
        if (state != null) {
            // Resetting the mode means a recreated view starts with no open panel.
            state.setWindMode(WindMode.NONE);
        }
        unbinder3.unbind();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the superclass tears down the fragment.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @OnClick(R.id.iv_tai_sei_adh_button_1)
    public void clickButton1() {
        if (state.getWindMode() == WindMode.NONE) {
            // With the panel already closed, a false isFilterClean() only triggers a redraw. The
            // other buttons also reset the mode in that case.
            if (!state.isFilterClean()) {
                bindState(state);
                return;
            }

            // A request is sent only when the device is not already in ECO_COMFORT, so repeated
            // taps send nothing more.
            if (state.getMode() != ModeControl.ECO_COMFORT) {
                presenter.setEcoComfort(peripheralId);
            }
        } else {
            // In either setting mode, button 1 acts as cancel: it closes the panel, sends nothing
            // and stops the timer.
            state.setWindMode(WindMode.NONE);
            bindState(state);
            cancelTimeout();
        }
    }

    @OnClick(R.id.iv_tai_sei_adh_button_2)
    public void clickButton2() {
        // Buttons 2, 3 and 4 share this guard. When isFilterClean() is false they close any panel,
        // redraw and ignore the press.
        if (!state.isFilterClean()) {
            state.setWindMode(WindMode.NONE);
            bindState(state);
            return;
        }

        switch (state.getWindMode()) {
            case NONE:
                if (state.getMode() != ModeControl.MOLD_PREVENT) {
                    presenter.setMoldPrevent(peripheralId);
                }
                break;
            case WIND_SETTING:
                cancelTimeout();
                // In setting modes button 2 confirms. The edited wind speed is read before the
                // mode is reset and the page is redrawn.
                WindSpeedControl windSpeed = state.getWindSpeedSetting();
                state.setWindMode(WindMode.NONE);
                bindState(state);
                // No request is sent when the edited speed equals getWindSpeedControl(). For
                // example, an edit of BREEZE over BREEZE sends nothing, while STRONG over WEAK
                // calls setWindSpeedStrong.
                if (windSpeed == state.getWindSpeedControl()) {
                    break;
                }
                switch (windSpeed) {
                    case SILENT:
                        presenter.setWindSpeedSilent(peripheralId);
                        break;
                    case BREEZE:
                        presenter.setWindSpeedBreeze(peripheralId);
                        break;
                    case WEAK:
                        presenter.setWindSpeedWeak(peripheralId);
                        break;
                    case STRONG:
                        presenter.setWindSpeedStrong(peripheralId);
                        break;
                }
                break;
            case HUMIDITY_SETTING:
                cancelTimeout();
                // The numeric value of the selected level is captured before the panel closes. It
                // is sent only if it differs from getTimerHours().
                int sendValue = state.getTargetHumidityLevel().getHumidityValue();
                state.setWindMode(WindMode.NONE);
                bindState(state);

                if (state.getTimerHours() != sendValue) {
                    presenter.setDehumidifierValue(peripheralId, sendValue);
                }
                break;
        }
    }

    @OnClick(R.id.iv_tai_sei_adh_button_3)
    public void clickButton3() {
        if (!state.isFilterClean()) {
            state.setWindMode(WindMode.NONE);
            bindState(state);
            return;
        }

        switch (state.getWindMode()) {
            case NONE:
                if (state.getMode() != ModeControl.CLOTHES_DRY) {
                    presenter.setClothesDry(peripheralId);
                }
                break;
            case WIND_SETTING:
                // Each step restarts the 5 second timer, so the panel stays open while the user
                // keeps pressing.
                scheduleTimeout();
                WindSpeedControl windSpeed = state.getWindSpeedSetting();
                // Button 3 steps the wind speed up one level. STRONG is the top, so a press there
                // only restarts the timer. Only bindHumidity is redrawn after a step.
                switch (windSpeed) {
                    case SILENT:
                        state.setWindSpeedSetting(WindSpeedControl.BREEZE);
                        bindHumidity(state);
                        break;
                    case BREEZE:
                        state.setWindSpeedSetting(WindSpeedControl.WEAK);
                        bindHumidity(state);
                        break;
                    case WEAK:
                        state.setWindSpeedSetting(WindSpeedControl.STRONG);
                        bindHumidity(state);
                        break;
                    case STRONG:
                        break;
                }
                break;
            case HUMIDITY_SETTING:
                scheduleTimeout();
                TargetHumidity targetHum = state.getTargetHumidityLevel();
                // Target humidity steps up by one level per press. For example, three presses from
                // V50 give V55, then V60, then V65. V70 is the top and stays unchanged.
                switch (targetHum) {
                    case V40:
                        state.setTargetHumidity(TargetHumidity.V45);
                        bindHumidity(state);
                        break;
                    case V45:
                        state.setTargetHumidity(TargetHumidity.V50);
                        bindHumidity(state);
                        break;
                    case V50:
                        state.setTargetHumidity(TargetHumidity.V55);
                        bindHumidity(state);
                        break;
                    case V55:
                        state.setTargetHumidity(TargetHumidity.V60);
                        bindHumidity(state);
                        break;
                    case V60:
                        state.setTargetHumidity(TargetHumidity.V65);
                        bindHumidity(state);
                        break;
                    case V65:
                        state.setTargetHumidity(TargetHumidity.V70);
                        bindHumidity(state);
                        break;
                    case V70:
                        break;
                }
                break;
        }
    }

    @OnClick(R.id.iv_tai_sei_adh_button_4)
    public void clickButton4() {
        if (!state.isFilterClean()) {
            state.setWindMode(WindMode.NONE);
            bindState(state);
            return;
        }

        switch (state.getWindMode()) {
            case NONE:
                if (state.getMode() != ModeControl.LOW_HUMIDITY) {
                    // A low-humidity request is sent only when the device is not already in
                    // LOW_HUMIDITY.
                    presenter.setLowHumidity(peripheralId);
                }
                break;
            case WIND_SETTING:
                scheduleTimeout();
                WindSpeedControl windSpeed = state.getWindSpeedSetting();
                // Button 4 mirrors button 3 downward: STRONG goes to WEAK, WEAK to BREEZE and
                // BREEZE to SILENT. SILENT is the floor and stays.
                switch (windSpeed) {
                    case SILENT:
                        break;
                    case BREEZE:
                        state.setWindSpeedSetting(WindSpeedControl.SILENT);
                        bindHumidity(state);
                        break;
                    case WEAK:
                        state.setWindSpeedSetting(WindSpeedControl.BREEZE);
                        bindHumidity(state);
                        break;
                    case STRONG:
                        state.setWindSpeedSetting(WindSpeedControl.WEAK);
                        bindHumidity(state);
                        break;
                }
                break;
            case HUMIDITY_SETTING:
                scheduleTimeout();
                TargetHumidity targetHum = state.getTargetHumidityLevel();
                // V70 steps down to V65 and so on. V40 has no case, so it stays at the bottom with
                // only the timer restarted.
                switch (targetHum) {
                    case V45:
                        state.setTargetHumidity(TargetHumidity.V40);
                        bindHumidity(state);
                        break;
                    case V50:
                        state.setTargetHumidity(TargetHumidity.V45);
                        bindHumidity(state);
                        break;
                    case V55:
                        state.setTargetHumidity(TargetHumidity.V50);
                        bindHumidity(state);
                        break;
                    case V60:
                        state.setTargetHumidity(TargetHumidity.V55);
                        bindHumidity(state);
                        break;
                    case V65:
                        state.setTargetHumidity(TargetHumidity.V60);
                        bindHumidity(state);
                        break;
                    case V70:
                        state.setTargetHumidity(TargetHumidity.V65);
                        bindHumidity(state);
                        break;
                }
                break;
        }
    }

    @OnClick(R.id.iv_tai_sei_adh_wind_speed_setting)
    public void WindSpeedSetting() {
        // The wind panel opens only when isTimerActiveWindSpeed() is true. Otherwise a tap with
        // isFilterClean() true does nothing at all.
        if (!state.isFilterClean()) {
            state.setWindMode(WindMode.NONE);
            bindState(state);
        } else if (state.isTimerActiveWindSpeed()) {
            state.setWindMode(WindMode.WIND_SETTING);
            bindState(state);
            scheduleTimeout();
        }
    }

    @OnClick(R.id.iv_tai_sei_adh_humidity_setting)
    public void HumiditySetting() {
        if (!state.isFilterClean()) {
            state.setWindMode(WindMode.NONE);
            bindState(state);
            return;
        }

        // The mode is switched before the branch so that the refresh after the
        // programmed-dehumidify request finds HUMIDITY_SETTING. The panel is drawn only once the
        // device is in PROGRAMED_DEHUMIDIFY. Otherwise drawing waits for refreshUnlessPending() to see
        // humiditySettingPending.
        state.setWindMode(WindMode.HUMIDITY_SETTING);
        if (state.getMode() == ModeControl.PROGRAMED_DEHUMIDIFY) {
            bindState(state);
            scheduleTimeout();
        } else {
            presenter.setProgrammedDehumidify(peripheralId);
            // refreshUnlessPending picks this flag up once the request above is no longer pending,
            // then draws the panel and starts the timeout.
            humiditySettingPending = true;
        }
    }


    @OnClick(R.id.iv_tai_sei_adh_power)
    public void power() {
        if (presenter == null) {
            return;
        }

        // Power taps are ignored while getCurrentHumidity() is above zero.
        if(state.getCurrentHumidity() > 0)
            return;

        // isFilterClean() true sends power-off and false sends power-on. The same predicate gates
        // the other buttons above.
        if (state.isFilterClean()) {
            presenter.setDehumidifierPowerOff(peripheralId);
        } else {
            presenter.setDehumidifierPowerOn(peripheralId);
        }
    }

    private void scheduleTimeout() {
        // Cancelling first leaves at most one queued timeoutTask. For example, scheduling at 0 s
        // and again at 3 s leaves a single run at 8 s.
        cancelTimeout();
        uiHandler.postDelayed(timeoutTask, 5000L);
    }

    private void cancelTimeout() {
        // Removes every queued post of timeoutTask and does nothing when none is queued.
        uiHandler.removeCallbacks(timeoutTask);
    }

}
