/*
 * Drives one pager page that shows and controls a single air conditioner peripheral. refreshView
 * and onContainerUpdated load an AirConditionerPanel and hand it to bindDevice. bindDevice draws
 * the main temperature circle, an error circle, or the control circle picked by the shared mode
 * field, and rewires the touch listeners. Circle icon taps check the panel's support and
 * current-state methods before calling the presenter with peripheralId. The two option buttons
 * change meaning with mode: in DEFAULT they step the shown temperature and send it through a
 * delayed task on the main-thread handler; in other modes they close, confirm or switch circles.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.PagerFragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.ArrayList;
import java.util.List;

import unnamed.AacControlJob;
import unnamed.AirConditionerContract;
import unnamed.AirConditionerModel;
import unnamed.AirConditionerPanel;
import unnamed.AirConditionerPresenterImpl;
import unnamed.CountValue;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import com.bumptech.glide.request.RequestOptions;
import unnamed.Logger;
import unnamed.PeripheralFragment2;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;
import com.bumptech.glide.Glide;

public class TaiseiaACPagerFragment extends PeripheralFragment2 implements AirConditionerContract.AirConditionerView {

    /**
     * Not read anywhere in this class.
     */
    private static final String CLASS_NAME = TaiseiaACPagerFragment.class.getName();

    /**
     * The background image is loaded by Glide in refreshView, and the drawable depends on the
     * page's index parity.
     */
    @BindView(R.id.iv_taiseia_ac_bg)
    ImageView ivTaiSEIAACBG;
    @BindView(R.id.iv_mask)
    AppCompatImageView ivMask;
    @BindView(R.id.progress_bar_taiseia_air_con_loading)
    ProgressBar mPbTaiSEIAAirConLoading;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_power)
    AppCompatImageView ivPower;
    @BindView(R.id.iv_setting)
    AppCompatImageView ivSetting;
    @BindView(R.id.iv_warning)
    AppCompatImageView ivWarning;
    //Battery
    @BindView(R.id.iv_battery)
    AppCompatImageView ivBattery;
    //Circle View
    @BindView(R.id.constraint_layout_error)
    ConstraintLayout clTaiSEIAAirConErrorCircleView;
    @BindView(R.id.tv_error_code)
    TextView tvTaiSEIAAirConErrorCode;
    //Main Circle View
    @BindView(R.id.constraint_layout_main_circle)
    ConstraintLayout clMainCircleView;
    @BindView(R.id.iv_error_main_circle)
    ImageView ivTaiSEIAAirConErrorMainCircle;
    @BindView(R.id.iv_main_circle)
    ImageView ivMainCircle;
    /**
     * The text here is the working value for temperature stepping: parseDisplayedDegree reads it
     * back, so the displayed string, not a field, holds the pending target.
     */
    @BindView(R.id.tv_main_degree)
    TextView tvMainDegree;
    @BindView(R.id.tv_main_wind_speed)
    TextView tvMainWindSpeed;
    @BindView(R.id.tv_main_mode)
    TextView tvMainMode;
    @BindView(R.id.tv_main_timer)
    TextView tvMainTimer;
    @BindView(R.id.tv_main_timer_unit)
    TextView tvMainTimerUnit;
    //Mode View
    @BindView(R.id.iv_option_1)
    AppCompatImageView ivOption1;
    @BindView(R.id.iv_option_2)
    AppCompatImageView ivOption2;
    @BindView(R.id.iv_operation_mode)
    AppCompatImageView ivOperationMode;
    @BindView(R.id.iv_wind_speed)
    AppCompatImageView ivWindSpeed;
    @BindView(R.id.iv_timer)
    AppCompatImageView ivTimer;
    @BindView(R.id.iv_wind_direction)
    AppCompatImageView ivWindDirection;
    //Operation Mode Circle View
    @BindView(R.id.constraint_layout_operation_mode)
    ConstraintLayout clOperationModeCircleView;
    @BindView(R.id.iv_operation_mode_ac)
    AppCompatImageView ivOperationModeAC;
    @BindView(R.id.iv_operation_mode_heater)
    AppCompatImageView ivOperationModeHeater;
    @BindView(R.id.iv_operation_mode_dehumidifier)
    AppCompatImageView ivOperationModeDehumidifier;
    @BindView(R.id.iv_operation_mode_air_supply)
    AppCompatImageView ivOperationModeAirSupply;
    @BindView(R.id.iv_operation_mode_auto)
    AppCompatImageView ivOperationModeAuto;
    @BindView(R.id.iv_operation_mode_main_circle)
    AppCompatImageView ivOperationModeMainCircle;
    //Wind Speed Circle View
    @BindView(R.id.constraint_layout_wind_speed)
    ConstraintLayout clWindSpeedCircleView;
    @BindView(R.id.iv_wind_speed_strong)
    AppCompatImageView ivWindSpeedStrong;
    @BindView(R.id.iv_wind_speed_weak)
    AppCompatImageView ivWindSpeedWeak;
    @BindView(R.id.iv_wind_speed_breeze)
    AppCompatImageView ivWindSpeedBreeze;
    @BindView(R.id.iv_wind_speed_silent)
    AppCompatImageView ivWindSpeedSilent;
    @BindView(R.id.iv_wind_speed_auto)
    AppCompatImageView ivWindSpeedAuto;
    @BindView(R.id.iv_wind_speed_main_circle)
    AppCompatImageView ivWindSpeedMainCircle;
    //Timer Circle View
    @BindView(R.id.constraint_layout_timer)
    ConstraintLayout clTimerCircleView;
    /**
     * Its indices 0..24 map one-to-one onto timerLabels, so the picked index is also the minute
     * count that is sent.
     */
    @BindView(R.id.np_timer_picker)
    NumberPicker npTimerPicker;
    @BindView(R.id.iv_timer_main_circle)
    AppCompatImageView ivTimerMainCircle;
    //Vertical Circle View
    @BindView(R.id.constraint_layout_vertical)
    ConstraintLayout clVerticalCircleView;
    @BindView(R.id.iv_vertical_start)
    AppCompatImageView ivVerticalStart;
    @BindView(R.id.iv_vertical_stop)
    AppCompatImageView ivVerticalStop;
    @BindView(R.id.iv_vertical_main_circle)
    AppCompatImageView ivVerticalMainCircle;
    //Horizontal Direction Circle View
    @BindView(R.id.constraint_layout_horizontal_direction)
    ConstraintLayout clHorizontalDirectionCircleView;
    @BindView(R.id.iv_horizontal_direction_all)
    AppCompatImageView ivHorizontalDirectionAll;
    @BindView(R.id.iv_horizontal_direction_left)
    AppCompatImageView ivHorizontalDirectionLeft;
    @BindView(R.id.iv_horizontal_direction_middle_left)
    AppCompatImageView ivHorizontalDirectionMiddleLeft;
    @BindView(R.id.iv_horizontal_direction_middle)
    AppCompatImageView ivHorizontalDirectionMiddle;
    @BindView(R.id.iv_horizontal_direction_middle_right)
    AppCompatImageView ivHorizontalDirectionMiddleRight;
    @BindView(R.id.iv_horizontal_direction_right)
    AppCompatImageView ivHorizontalDirectionRight;
    @BindView(R.id.iv_horizontal_direction_main_circle)
    AppCompatImageView ivHorizontalDirectionMainCircle;

    /**
     * Both SDK handles come from the shared holder when the fragment is built, and are reused for
     * every panel and control job this page creates.
     */
    private final SmartHomeAPI smartHomeApi = SmartHomeHolder.getCentralController();
    private final IDeviceManager deviceManager = SmartHomeHolder.getDeviceManager();

    /**
     * Set only through attachPresenter and cleared from use in onDestroy by detach; every click
     * handler returns early while it is null.
     */
    private AirConditionerContract.AirConditionerPresenter presenter;
    /**
     * Null until the first refresh; later refreshes call loadPeripheral on the same instance
     * instead of replacing it.
     */
    private AirConditionerPanel airCon;

    /**
     * Bound to the main looper, so the hold-repeat and send tasks posted on it run on the UI
     * thread and can touch views directly.
     */
    private Handler handler;
    /**
     * Decides which circle is visible and what the two option buttons do; both touch listeners and
     * both click methods switch on it.
     */
    private AirConditionerPanel.ControlGroup mode = AirConditionerPanel.ControlGroup.DEFAULT;
    /**
     * Labels "0" through "24", built once in onCreate.
     */
    private String[] timerLabels;
    /**
     * The minute value chosen on the timer picker; it starts from the remaining sleep timer when
     * the picker opens.
     */
    private int timerIndex;
    /**
     * These four values are shared by both option buttons: a press records its start point, and
     * moves are measured against it to cancel hold-repeat.
     */
    private float dragDeltaX;
    private float dragDeltaY;
    private float touchDownX;
    private float touchDownY;

    /**
     * Sets the inherited peripheralIndex and peripheralType before the fragment is attached; the
     * index later selects the background image.
     */
    public static TaiseiaACPagerFragment newInstance(int position) {
        TaiseiaACPagerFragment fragment = new TaiseiaACPagerFragment();
        fragment.peripheralIndex = position;
        fragment.peripheralType = DKPeripheralType.TAISEIA_AIR_CON;

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter instance is not kept here; the fragment receives it only through
        // attachPresenter.
        new AirConditionerPresenterImpl(new AacControlJob(smartHomeApi, deviceManager), this);
        handler = new Handler(Looper.getMainLooper());

        // Builds 25 labels so the picker can offer 0 to 24 inclusive.
        final List<String> timerLabels = new ArrayList<>();
        for (int i = 0; i <= 24; i++) {
            timerLabels.add(String.valueOf(i));
        }
        this.timerLabels = timerLabels.toArray(new String[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void refreshView() {
        showContent();

        if (presenter != null && !presenter.isJobPending()) {
            if (airCon == null) {
                airCon = new AirConditionerPanel(peripheralId, smartHomeApi, deviceManager);
            } else {
                airCon.loadPeripheral();
            }
        }

        // bindDevice is called even when the reload was skipped, or when airCon is still null; its
        // own guard returns first when there is no presenter or a job is pending.
        bindDevice(airCon);

        final RequestOptions imageRequestOptions = new RequestOptions();
        imageRequestOptions.fitCenter();

        // Even indices (0, 2, …) use the first background and odd indices use the second, so
        // adjacent pages alternate.
        if (peripheralIndex % 2 == 0) {
            Glide.with(this)
                    .load(R.drawable.img_taiseia_ac_bg_1)
                    .apply(imageRequestOptions)
                    .into(ivTaiSEIAACBG);
        } else {
            Glide.with(this)
                    .load(R.drawable.img_taiseia_ac_bg_2)
                    .apply(imageRequestOptions)
                    .into(ivTaiSEIAACBG);
        }
    }

    @Override
    protected void onContainerUpdated() {
        showContent();
        // Refresh device info
        if (airCon == null) {
            airCon = new AirConditionerPanel(peripheralId, smartHomeApi, deviceManager);
        } else {
            airCon.loadPeripheral();
        }

        if (presenter != null && !presenter.isJobPending()) {
            bindDevice(airCon);
        }

        EventBus.INSTANCE.post(new CountValue(peripheralId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind can throw IllegalStateException when the binding was already released; that case
        // is swallowed so view teardown continues.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (final IllegalStateException exception) {
                // already unbound
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaching before super.onDestroy lets the presenter drop its reference to this view
        // while the fragment is still valid.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void attachPresenter(AirConditionerContract.AirConditionerPresenter presenter) {
        this.presenter = presenter;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindDevice(AirConditionerModel airCon) {
        if (presenter == null || presenter.isJobPending()) {
            return;
        }

        setStatusText(tvName, ivMask, ivSetting);

        tvName.setText(airCon.getName());

        ivPower.setImageResource(airCon.getPowerIcon());
        // Each mode button opens its circle only when the feature is supported, its flag on the
        // panel is not already set, and the error code is exactly 0. Setting the flag blocks
        // reopening until resetToDefaultMode calls resetFlags.
        ivOperationMode.setOnClickListener(v -> {
            if (airCon.supportsOperationMode()) {
                if (!airCon.isOperationFlag() && airCon.getErrorCode() == 0) {
                    airCon.setOperationFlag(true);

                    mode = AirConditionerPanel.ControlGroup.OPERATION;
                    updateModeIcons(airCon);
                    hideModeCircles();
                    showOperationModeIcons(airCon);
                    updateOptionButtons(airCon);
                }
            }
        });
        ivWindSpeed.setOnClickListener(v -> {
            if (airCon.supportsWindSpeed()) {
                if (!airCon.isWindSpeedFlag() && airCon.getErrorCode() == 0) {
                    airCon.setWindSpeedFlag(true);

                    mode = AirConditionerPanel.ControlGroup.WIND_SPEED;
                    updateModeIcons(airCon);
                    hideModeCircles();
                    showWindSpeedIcons(airCon);
                    updateOptionButtons(airCon);
                }
            }
        });
        ivTimer.setOnClickListener(v -> {
            if (airCon.supportsSleepTimer()) {
                if (!airCon.isSleepTimerFlag() && airCon.getErrorCode() == 0) {
                    airCon.setSleepTimerFlag(true);

                    mode = AirConditionerPanel.ControlGroup.TIMER;
                    updateModeIcons(airCon);
                    hideModeCircles();
                    showTimerPicker(airCon);
                    updateOptionButtons(airCon);
                }
            }
        });
        // This button opens the vertical swing circle. It checks power rather than a support
        // method, and uses the panel's timer flag as its open marker.
        ivWindDirection.setOnClickListener(v -> {
            if (!airCon.isTimerFlag()) {
                if (airCon.getErrorCode() == 0) {
                    if (airCon.isPowerOn()) {
                        airCon.setTimerFlag(true);

                        mode = AirConditionerPanel.ControlGroup.VERTICAL;
                        updateModeIcons(airCon);
                        hideModeCircles();
                        switchToVerticalMode(airCon);
                        updateOptionButtons(airCon);
                    }
                }
            }
        });

        ivBattery.setVisibility(airCon.isLowBattery() ? View.VISIBLE : View.INVISIBLE);

        // Redraws whichever circle matches the current mode so a refresh does not throw the user
        // out of an open control circle.
        switch (mode) {
            case DEFAULT:
                updateMainCircle(airCon);
                break;
            case OPERATION:
                showOperationModeIcons(airCon);
                break;
            case WIND_SPEED:
                showWindSpeedIcons(airCon);
                break;
            case TIMER:
                // Closes the timer circle once the device reports the sent value. Example: picking
                // 3 sends 180 and stores 3; a later refresh with 180 to 239 seconds left gives 3,
                // which matches, so the mode returns to DEFAULT and the marker is cleared to -1.
                if (pendingTimerMinutes == (this.airCon.getSleepTimerLeft() / 60)) {
                    resetToDefaultMode();
                    pendingTimerMinutes = -1;
                }
                break;
            case VERTICAL:
                showVerticalCircle(airCon);
                break;
            case HORIZONTAL:
                showHorizontalCircle(airCon);
                break;
            default:
                updateMainCircle(airCon);
                break;
        }

        updateModeIcons(airCon);
        updateOptionButtons(airCon);

        // In control modes option 1 acts once on press and returns false, so no further events of
        // that gesture reach it. In DEFAULT it consumes the gesture to support press-and-hold
        // repeat.
        ivOption1.setOnTouchListener((v, event) -> {
            Logger.debug("keepClickOption1");
            switch (mode) {
                case OPERATION:
                case WIND_SPEED:
                case TIMER:
                case VERTICAL:
                case HORIZONTAL:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        clickOption1();
                    }
                    return false;
                case DEFAULT:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Logger.debug("OPTION 1 ACTION DOWN");
                            clickOption1();
                            // The first step happens at once; the hold task repeats it every 500
                            // ms until release, cancel or drag. Cancelling option 2's hold keeps
                            // both buttons from repeating together.
                            scheduleOption1Hold();
                            cancelOption2Hold();
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            dragDeltaX = 0;
                            dragDeltaY = 0;
                            // Keeps ancestor views from intercepting the gesture while it is held,
                            // so scrolling does not steal it; it is released again on up or
                            // cancel.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            Logger.debug("OPTION 1 ACTION MOVE");
                            final float deltaX = event.getX();
                            final float deltaY = event.getY();
                            dragDeltaX = Math.abs(deltaX - touchDownX);
                            dragDeltaY = Math.abs(deltaY - touchDownY);
                            // A move of more than 20 pixels on either axis from the press point
                            // stops the repeat. The gesture is still consumed, so lifting the
                            // finger only cancels.
                            if (dragDeltaX > 20 || dragDeltaY > 20) {
                                cancelOption1Hold();
                            }
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        case MotionEvent.ACTION_UP:
                            Logger.debug("OPTION 1 ACTION UP");
                            cancelOption1Hold();
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                        case MotionEvent.ACTION_CANCEL:
                            cancelOption1Hold();
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                    return false;
            }
            return false;
        });
        // Mirrors option 1, but OPERATION and WIND_SPEED fall to the final return false, so option
        // 2 does nothing in those modes.
        ivOption2.setOnTouchListener((v, event) -> {
            switch (mode) {
                case TIMER:
                case VERTICAL:
                case HORIZONTAL:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        clickOption2();
                    }
                    return false;
                case DEFAULT:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Logger.debug("OPTION 2 ACTION DOWN");
                            clickOption2();
                            scheduleOption2Hold();
                            cancelOption1Hold();
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            dragDeltaX = 0;
                            dragDeltaY = 0;
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            Logger.debug("OPTION 2 ACTION MOVE");
                            final float deltaX = event.getX();
                            final float deltaY = event.getY();
                            dragDeltaX = Math.abs(deltaX - touchDownX);
                            dragDeltaY = Math.abs(deltaY - touchDownY);
                            if (dragDeltaX > 20 || dragDeltaY > 20) {
                                cancelOption2Hold();
                            }
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        case MotionEvent.ACTION_UP:
                            Logger.debug("OPTION 2 ACTION UP");
                            cancelOption2Hold();
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                        case MotionEvent.ACTION_CANCEL:
                            cancelOption2Hold();
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                    return false;
            }
            return false;
        });
    }

    /**
     * Option 1 appears whenever any control group is pending. Option 2 appears only when the
     * pending group is not the operation one. Any error code hides and disables both.
     */
    private void updateOptionButtons(AirConditionerModel airCon) {
        if (airCon.getErrorCode() == 0) {
            if (airCon.isAnyControlPending()) {
                ivOption1.setVisibility(View.VISIBLE);
                ivOption1.setImageResource(airCon.getPendingIcon());
                ivOption1.setEnabled(true);
            } else {
                ivOption1.setVisibility(View.INVISIBLE);
                ivOption1.setEnabled(false);
            }
            if (airCon.isPendingExcludingOperation()) {
                ivOption2.setVisibility(View.VISIBLE);
                ivOption2.setImageResource(airCon.getPendingDetailIcon());
                ivOption2.setEnabled(true);
            } else {
                ivOption2.setVisibility(View.INVISIBLE);
                ivOption2.setEnabled(false);
            }
        } else {
            ivOption1.setVisibility(View.INVISIBLE);
            ivOption1.setEnabled(false);
            ivOption2.setVisibility(View.INVISIBLE);
            ivOption2.setEnabled(false);
        }
    }

    private void updateMainCircle(AirConditionerModel airCon) {
        // Only a positive code switches to the error view; zero shows the normal main circle.
        final int errorCode = airCon.getErrorCode();
        if (errorCode > 0) {
            dimButtons();
            showErrorCode(errorCode);
        } else {
            resetButtonAlphas();
            showMainCircle(airCon);
        }
    }

    private void resetButtonAlphas() {
        ivPower.setAlpha(1f);
        ivOperationMode.setAlpha(1f);
        ivWindSpeed.setAlpha(1f);
        ivTimer.setAlpha(1f);
        ivWindDirection.setAlpha(1f);
        ivSetting.setAlpha(1f);
    }

    private void dimButtons() {
        // Buttons drop to a quarter of full opacity while the device reports an error.
        final float opacity = .25f;
        ivPower.setAlpha(opacity);
        ivOperationMode.setAlpha(opacity);
        ivWindSpeed.setAlpha(opacity);
        ivTimer.setAlpha(opacity);
        ivWindDirection.setAlpha(opacity);
        ivSetting.setAlpha(opacity);
    }

    private void showErrorCode(final int errorCode) {
        clMainCircleView.setVisibility(View.GONE);
        clTaiSEIAAirConErrorCircleView.setVisibility(View.VISIBLE);
        tvTaiSEIAAirConErrorCode.setText(String.valueOf(errorCode));
    }

    private void showMainCircle(AirConditionerModel airCon) {
        clMainCircleView.setVisibility(View.VISIBLE);
        clTaiSEIAAirConErrorCircleView.setVisibility(View.GONE);
        ivMainCircle.setImageResource(airCon.getTemperatureIconRes());
        tvMainDegree.setText(airCon.getTemperatureText());

        if (airCon.isTemperatureVisible()) {
            tvMainDegree.setVisibility(View.VISIBLE);
        } else {
            tvMainDegree.setVisibility(View.INVISIBLE);
        }

        tvMainWindSpeed.setText(airCon.getWindSpeedText());

        tvMainMode.setText(airCon.getModeStyle());

        // Remaining sleep time is in seconds. Example: 125 gives minutes 2, shown as "2" with the
        // minutes label; 45 gives minutes 0, shown as "45" with the seconds label; 0 hides both
        // views.
        final int sleepTimerLeft = airCon.getSleepTimerLeft();
        if (sleepTimerLeft == 0) {
            tvMainTimer.setVisibility(View.GONE);
            tvMainTimerUnit.setVisibility(View.GONE);
        } else {
            final int minutes = sleepTimerLeft / 60;
            final int seconds = sleepTimerLeft % 60;
            if (minutes < 1) {
                tvMainTimer.setText(String.valueOf(seconds));
                tvMainTimerUnit.setText(R.string.air_conditioner_sleep_timer_seconds);
            } else {
                tvMainTimer.setText(String.valueOf(minutes));
                tvMainTimerUnit.setText(R.string.air_conditioner_sleep_timer_minutes);
            }
            tvMainTimer.setVisibility(View.VISIBLE);
            tvMainTimerUnit.setVisibility(View.VISIBLE);
        }
    }

    private void showOperationModeIcons(AirConditionerModel airCon) {
        clOperationModeCircleView.setVisibility(View.VISIBLE);
        ivOperationModeAC.setImageResource(airCon.getModeIcon());
        ivOperationModeAirSupply.setImageResource(airCon.getAirSupplyIcon());
        ivOperationModeDehumidifier.setImageResource(airCon.getDehumidificationIcon());
        ivOperationModeHeater.setImageResource(airCon.getHeaterIcon());
        ivOperationModeAuto.setImageResource(airCon.getAutoModeIcon());
        ivOperationModeMainCircle.setImageResource(airCon.getModeBackground());
    }

    private void showWindSpeedIcons(AirConditionerModel airCon) {
        clWindSpeedCircleView.setVisibility(View.VISIBLE);
        ivWindSpeedStrong.setImageResource(airCon.getStrongWindIcon());
        ivWindSpeedWeak.setImageResource(airCon.getWeakWindIcon());
        ivWindSpeedBreeze.setImageResource(airCon.getBreezeWindIcon());
        ivWindSpeedSilent.setImageResource(airCon.getSilentWindIcon());
        ivWindSpeedAuto.setImageResource(airCon.getAutoWindIcon());
        ivWindSpeedMainCircle.setImageResource(airCon.getWindSpeedIcon());
    }

    private void showTimerPicker(AirConditionerModel airCon) {
        clTimerCircleView.setVisibility(View.VISIBLE);
        // Whole minutes left, rounded down. Example: 150 seconds opens the picker at 2.
        timerIndex = airCon.getSleepTimerLeft() / 60;
        // The listener only records the index; nothing is sent until option 2 is pressed in TIMER
        // mode.
        npTimerPicker.setOnValueChangedListener((picker, oldVal, newVal) -> timerIndex = newVal);
        npTimerPicker.setBackgroundColor(Color.TRANSPARENT);// Set background of picker to transparent
        npTimerPicker.setMinValue(0);
        npTimerPicker.setMaxValue(timerLabels.length - 1);
        npTimerPicker.setDisplayedValues(timerLabels);
        // Wrapping is off, so the wheel stops at 0 and at 24 instead of cycling.
        npTimerPicker.setWrapSelectorWheel(false);
        npTimerPicker.setValue(timerIndex != -1 ? timerIndex : 0);
    }

    private void switchToVerticalMode(AirConditionerModel airCon) {
        // mode is set again here, so callers that skip setting it first still end in VERTICAL.
        mode = AirConditionerPanel.ControlGroup.VERTICAL;
        showVerticalCircle(airCon);
    }

    private void showVerticalCircle(AirConditionerModel airCon) {
        clVerticalCircleView.setVisibility(View.VISIBLE);
        ivVerticalStart.setImageResource(airCon.getVerticalSwingOnIcon());
        ivVerticalStop.setImageResource(airCon.getVerticalSwingOffIcon());
        ivVerticalMainCircle.setImageResource(airCon.getVerticalSwingIcon());
    }

    private void showHorizontalCircle(AirConditionerModel airCon) {
        clHorizontalDirectionCircleView.setVisibility(View.VISIBLE);
        ivHorizontalDirectionAll.setImageResource(airCon.getHorizontalAutoIcon());
        ivHorizontalDirectionLeft.setImageResource(airCon.getHorizontalLeftMostIcon());
        ivHorizontalDirectionMiddleLeft.setImageResource(airCon.getHorizontalMiddleLeftIcon());
        ivHorizontalDirectionMiddle.setImageResource(airCon.getHorizontalCentralIcon());
        ivHorizontalDirectionMiddleRight.setImageResource(airCon.getHorizontalMiddleRightIcon());
        ivHorizontalDirectionRight.setImageResource(airCon.getHorizontalRightMostIcon());
        ivHorizontalDirectionMainCircle.setImageResource(airCon.getHorizontalDirectionIcon());
    }

    /**
     * Hides the main circle and every control circle but leaves the error circle alone; callers
     * then make exactly one circle visible.
     */
    private void hideModeCircles() {
        clMainCircleView.setVisibility(View.GONE);

        clOperationModeCircleView.setVisibility(View.GONE);
        clWindSpeedCircleView.setVisibility(View.GONE);
        clTimerCircleView.setVisibility(View.GONE);
        clVerticalCircleView.setVisibility(View.GONE);
        clHorizontalDirectionCircleView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        ivMask.setVisibility(View.GONE);
        mPbTaiSEIAAirConLoading.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        ivMask.setVisibility(View.VISIBLE);
        mPbTaiSEIAAirConLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Each of the first three buttons is fully opaque when its feature is supported and dimmed
     * otherwise. The swing button instead follows the power state.
     */
    private void updateModeIcons(final AirConditionerModel airCon) {
        ivOperationMode.setImageResource(airCon.getOperationButtonIcon());
        if (airCon.supportsOperationMode()) {
            ivOperationMode.setAlpha(1f);
        } else {
            ivOperationMode.setAlpha(.25f);
        }

        ivWindSpeed.setImageResource(airCon.getWindSpeedButtonIcon());
        if (airCon.supportsWindSpeed()) {
            ivWindSpeed.setAlpha(1f);
        } else {
            ivWindSpeed.setAlpha(.25f);
        }

        ivTimer.setImageResource(airCon.getSleepTimerButtonIcon());
        if (airCon.supportsSleepTimer()) {
            ivTimer.setAlpha(1f);
        } else {
            ivTimer.setAlpha(.25f);
        }

        ivWindDirection.setImageResource(airCon.getSwingButtonIcon());
        if (airCon.isPowerOn()) {
            ivWindDirection.setAlpha(1f);
        } else {
            ivWindDirection.setAlpha(.25f);
        }
    }

    @OnClick(R.id.iv_power)
    public void clickPower() {
        if (presenter == null) {
            return;
        }

        if (airCon.getErrorCode() > 0) {
            return;
        }

        if (airCon.isPowerOn()) {
            presenter.turnPowerOff(peripheralId);
        } else {
            presenter.turnPowerOn(peripheralId);
        }
    }

    @OnClick(R.id.iv_operation_mode_ac)
    public void onOperationModeACClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsAirConditionMode() && !airCon.isAirConditionMode()) {
            presenter.setAirConditionerMode(peripheralId);
        }
    }

    @OnClick(R.id.iv_operation_mode_heater)
    public void onOperationModeHeaterClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsHeaterMode() && !airCon.isHeaterMode()) {
            presenter.setHeaterMode(peripheralId);
        }
    }

    @OnClick(R.id.iv_operation_mode_dehumidifier)
    public void onOperationModeDehumidifierClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsDehumidificationMode() && !airCon.isDehumidificationMode()) {
            presenter.setDehumidificationMode(peripheralId);
        }
    }

    @OnClick(R.id.iv_operation_mode_air_supply)
    public void onOperationModeAirSupplyClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsAirSupplyMode() && !airCon.isAirSupplyMode()) {
            presenter.setAirSupplyMode(peripheralId);
        }
    }

    @OnClick(R.id.iv_operation_mode_auto)
    public void onOperationModeAutoClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsAutoMode() && !airCon.isAutoMode()) {
            presenter.setAutoMode(peripheralId);
        }
    }

    @OnClick(R.id.iv_wind_speed_strong)
    public void onWindSpeedStrongClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsStrongWindSpeed() && !airCon.isWindSpeedStrong()) {
            presenter.setWindSpeedStrong(peripheralId);
        }
    }

    @OnClick(R.id.iv_wind_speed_silent)
    public void onWindSpeedSilentClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsSilentWindSpeed() && !airCon.isWindSpeedSilent()) {
            presenter.setWindSpeedSilent(peripheralId);
        }
    }

    @OnClick(R.id.iv_wind_speed_breeze)
    public void onWindSpeedBreezeClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsBreezeWindSpeed() && !airCon.isWindSpeedBreeze()) {
            presenter.setWindSpeedBreeze(peripheralId);
        }
    }

    @OnClick(R.id.iv_wind_speed_weak)
    public void onWindSpeedWeakClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsWeakWindSpeed() && !airCon.isWindSpeedWeak()) {
            presenter.setWindSpeedWeak(peripheralId);
        }
    }

    @OnClick(R.id.iv_wind_speed_auto)
    public void onWindSpeedAutoClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.isAutoWindSpeedAvailable() && !airCon.isWindSpeedAuto()) {
            presenter.setWindSpeedAuto(peripheralId);
        }
    }

    @OnClick(R.id.iv_horizontal_direction_all)
    public void onHorizontalDirectionAllClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsHorizontalAuto() && !airCon.isHorizontalAuto()) {
            presenter.setHorizontalDirectionAuto(peripheralId);
        }
    }

    @OnClick(R.id.iv_horizontal_direction_left)
    public void onHorizontalDirectionLeftClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsHorizontalLeftMost() && !airCon.isHorizontalLeftMost()) {
            presenter.setHorizontalDirectionLeftmost(peripheralId);
        }
    }

    @OnClick(R.id.iv_horizontal_direction_middle_left)
    public void onHorizontalDirectionMiddleLeftClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsHorizontalMiddleLeft() && !airCon.isHorizontalMiddleLeft()) {
            presenter.setHorizontalDirectionMiddleLeft(peripheralId);
        }
    }

    @OnClick(R.id.iv_horizontal_direction_middle)
    public void onHorizontalDirectionMiddleClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsHorizontalCentral() && !airCon.isHorizontalCentral()) {
            presenter.setHorizontalDirectionCentral(peripheralId);
        }
    }

    @OnClick(R.id.iv_horizontal_direction_middle_right)
    public void onHorizontalDirectionMiddleRightClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsHorizontalMiddleRight() && !airCon.isHorizontalMiddleRight()) {
            presenter.setHorizontalDirectionMiddleRight(peripheralId);
        }
    }

    @OnClick(R.id.iv_horizontal_direction_right)
    public void onHorizontalDirectionRightClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.supportsHorizontalRightMost() && !airCon.isHorizontalRightMost()) {
            presenter.setHorizontalDirectionRightmost(peripheralId);
        }
    }

    @OnClick(R.id.iv_vertical_start)
    public void onVerticalStartClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.canSwingVerticalOn() && !airCon.isVerticalSwingOn()) {
            presenter.setVerticalSwingOn(peripheralId);
        }
    }

    @OnClick(R.id.iv_vertical_stop)
    public void onVerticalStopClicked() {
        if (presenter == null) {
            return;
        }

        if (airCon.canSwingVerticalOff() && !airCon.isVerticalSwingOff()) {
            presenter.setVerticalSwingOff(peripheralId);
        }
    }

    /**
     * Outside DEFAULT this works as a close button: it stops hold-repeat and returns to the main
     * circle. In DEFAULT it raises the shown temperature by one within mode-dependent limits.
     */
    public void clickOption1() {
        Logger.debug("OPTION 1 CLICK MODE is " + mode);
        switch (mode) {
            case OPERATION:
            case WIND_SPEED:
            case TIMER:
            case VERTICAL:
            case HORIZONTAL:
                cancelOption1Hold();
                resetToDefaultMode();
                return;
            case DEFAULT:
                final int resultingTemprature = parseDisplayedDegree();
                final int upperLimit;
                final int lowerLimit;

                // Energy saving narrows the range: 26 to 28 when cooling or dehumidifying, 18 to
                // 20 when heating. Any other case, including energy saving off, allows 16 to 32.
                if (airCon.isEnergySavingOn()) {
                    if (airCon.isAirConditionMode() || airCon.isDehumidificationMode()) {
                        upperLimit = 28;
                        lowerLimit = 26;
                    } else if (airCon.isHeaterMode()) {
                        upperLimit = 20;
                        lowerLimit = 18;
                    } else {
                        upperLimit = 32;
                        lowerLimit = 16;
                    }
                } else {
                    upperLimit = 32;
                    lowerLimit = 16;
                }

                tvMainDegree.setVisibility(View.VISIBLE);
                // Cancelling the pending send and posting it again 2 s later makes the send happen
                // only after the last step. A burst of presses or a held button sends one command.
                handler.removeCallbacks(sendTemperatureTask);
                Logger.debug("OPTION 1 CLICK temp is " + resultingTemprature);
                // 255 means the display holds no number. When the panel also shows "----", the
                // display jumps to the range start: the upper limit when heating, else the lower.
                // Example: cooling with energy saving shows 26.
                if (resultingTemprature == 255 && airCon.getTemperatureText().toString().equals("----")) {
                    handler.postDelayed(sendTemperatureTask, 2000);
                    ivMainCircle.setImageResource(airCon.getTemperatureIconFor(airCon.isHeaterMode() ? upperLimit : lowerLimit));
                    tvMainDegree.setText(airCon.formatTemperature(airCon.isHeaterMode() ? upperLimit : lowerLimit));
                } else if (resultingTemprature < upperLimit) {
                    handler.postDelayed(sendTemperatureTask, 2000);
                    ivMainCircle.setImageResource(airCon.getTemperatureIconFor(resultingTemprature + 1));
                    tvMainDegree.setText(airCon.formatTemperature(resultingTemprature + 1));
                } else if (resultingTemprature == upperLimit) {
                    handler.postDelayed(sendTemperatureTask, 2000);
                }
                break;
        }
    }

    /**
     * Clears the panel's open flags so the mode buttons can open their circles again, then redraws
     * the main view, mode buttons and option buttons for DEFAULT.
     */
    private void resetToDefaultMode() {
        mode = AirConditionerPanel.ControlGroup.DEFAULT;
        hideModeCircles();
        airCon.resetFlags();
        updateMainCircle(airCon);
        updateModeIcons(airCon);
        updateOptionButtons(airCon);
    }

    private void cancelOption1Hold() {
        handler.removeCallbacks(option1HoldRunnable);
    }

    private void scheduleOption1Hold() {
        // The 500 ms delay sets both how long a press must last before repeating and the interval
        // between repeats.
        handler.postDelayed(option1HoldRunnable, 500);
    }

    /**
     * In TIMER this confirms the picked minutes. In VERTICAL and HORIZONTAL it switches to the
     * other swing circle. In DEFAULT it lowers the shown temperature by one, mirroring
     * clickOption1.
     */
    public void clickOption2() {
        Logger.debug("OPTION 2 CLICK MODE is " + mode);
        switch (mode) {
            case TIMER:
                cancelOption2Hold();

                // Picker indices outside 0..24 are ignored. One can occur when the picker opened
                // with 25 or more minutes left and was not moved.
                if (timerIndex < 0 || timerIndex > timerLabels.length - 1) {
                    return;
                }

                // Minutes become seconds: index 5 sends 300. The stored minutes are later matched
                // in bindDevice to close the circle.
                presenter.setTargetTemperature(peripheralId, timerIndex * 60);
                pendingTimerMinutes = timerIndex;
                break;
            case VERTICAL:
                cancelOption2Hold();
                mode = AirConditionerPanel.ControlGroup.HORIZONTAL;
                hideModeCircles();
                // Setting the swing flag marks the horizontal circle as open on the panel; the
                // HORIZONTAL branch sets the timer flag when returning to vertical.
                airCon.setSwingFlag(true);
                showHorizontalCircle(airCon);
                updateOptionButtons(airCon);
                break;
            case HORIZONTAL:
                cancelOption2Hold();
                mode = AirConditionerPanel.ControlGroup.VERTICAL;
                hideModeCircles();
                airCon.setTimerFlag(true);
                showVerticalCircle(airCon);
                updateOptionButtons(airCon);
                break;
            case DEFAULT:
                final int resultingTemprature = parseDisplayedDegree();
                final int upperLimit;
                final int lowerLimit;

                if (airCon.isEnergySavingOn()) {
                    if (airCon.isAirConditionMode() || airCon.isDehumidificationMode()) {
                        upperLimit = 28;
                        lowerLimit = 26;
                    } else if (airCon.isHeaterMode()) {
                        upperLimit = 20;
                        lowerLimit = 18;
                    } else {
                        upperLimit = 32;
                        lowerLimit = 16;
                    }
                } else {
                    upperLimit = 32;
                    lowerLimit = 16;
                }

                tvMainDegree.setVisibility(View.VISIBLE);
                handler.removeCallbacks(sendTemperatureTask);
                Logger.debug("OPTION 2 CLICK temp is " + resultingTemprature);
                // Same limits and 255 handling as clickOption1, except the step is downward.
                // Example: showing 17 with limit 16 becomes 16; at 16 only the delayed send is
                // rescheduled.
                if (resultingTemprature == 255 && airCon.getTemperatureText().toString().equals("----")) {
                    Logger.debug("POST DELAY 1");
                    handler.postDelayed(sendTemperatureTask, 2000);
                    ivMainCircle.setImageResource(airCon.getTemperatureIconFor(airCon.isHeaterMode() ? upperLimit : lowerLimit));
                    tvMainDegree.setText(airCon.formatTemperature(airCon.isHeaterMode() ? upperLimit : lowerLimit));
                } else if (resultingTemprature > lowerLimit) {
                    Logger.debug("POST DELAY 2");
                    handler.postDelayed(sendTemperatureTask, 2000);
                    ivMainCircle.setImageResource(airCon.getTemperatureIconFor(resultingTemprature - 1));
                    tvMainDegree.setText(airCon.formatTemperature(resultingTemprature - 1));
                } else if (resultingTemprature == lowerLimit) {
                    Logger.debug("POST DELAY 3");
                    handler.postDelayed(sendTemperatureTask, 2000);
                }
                break;
        }
    }

    private void cancelOption2Hold() {
        Logger.debug("stopClickOption2");
        handler.removeCallbacks(option2HoldRunnable);
    }

    private void scheduleOption2Hold() {
        Logger.debug("keepClickOption2");
        handler.postDelayed(option2HoldRunnable, 500);
    }

    @OnClick(R.id.iv_setting)
    public void onSettingClicked() {
        if (peripheralInfo == null) {
            return;
        }

        if (disconnected) {
            return;
        }

        if (airCon.getErrorCode() > 0) {
            return;
        }

        final Bundle extras = new Bundle();
        extras.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.TAISEIA_AC_SETTING, extras, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    /**
     * Each run steps once and reposts itself, which gives a repeat every 500 ms. The isAdded check
     * stops the chain once the fragment leaves its host.
     */
    private final Runnable option1HoldRunnable = () -> {
        if (isAdded()) {
            Logger.debug("clickOption1Runnable");
            clickOption1();
            scheduleOption1Hold();
        }
    };

    private final Runnable option2HoldRunnable = () -> {
        if (isAdded()) {
            clickOption2();
            scheduleOption2Hold();
        }
    };

    /**
     * Minutes last sent for the sleep timer, or -1 when no timer confirmation is awaited.
     */
    private int pendingTimerMinutes = -1;

    /**
     * Runs 2 s after the last temperature step. It sends the displayed value only when that value
     * is a real number and differs from the panel's effective target, so an unchanged value sends
     * nothing.
     */
    private final Runnable sendTemperatureTask = new Runnable() {
        @Override
        public void run() {
            // The view may already be unbound when a delayed run arrives after teardown.
            if (presenter == null || tvMainDegree == null) {
                return;
            }

            final int resultingTemprature = parseDisplayedDegree();
            if (resultingTemprature == 255 || resultingTemprature == airCon.getEffectiveTargetTemperature()) {
                return;
            }

            presenter.setTargetValue(peripheralId, parseDisplayedDegree());
        }
    };

    /**
     * Reads the number before the degree sign, so "24°C" gives 24. 255 is returned when the view
     * is missing or nothing follows the sign: split drops trailing empty strings, so "24°" gives a
     * single part. A non-numeric prefix falls back to the panel's effective target temperature.
     */
    private int parseDisplayedDegree() {
        int resultingTemprature = 0xFF;
        if (tvMainDegree != null) {
            final String[] degreeParts = tvMainDegree.getText().toString().split("°");
            if (degreeParts.length >= 2) {
                try {
                    resultingTemprature = Integer.valueOf(degreeParts[0]);
                } catch (final NumberFormatException exception) {
                    resultingTemprature = airCon.getEffectiveTargetTemperature();
                }
            }
        }
        return resultingTemprature;
    }
}
