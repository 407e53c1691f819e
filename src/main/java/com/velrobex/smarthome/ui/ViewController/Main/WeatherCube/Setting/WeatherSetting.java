/*
 * Shows and edits a weather cube's settings: a history-update switch, plus temperature and
 * humidity alerts that each have an above/below picker and a value picker. onCreateView reads the
 * peripheral id from the arguments, and each onResume calls showContent. showContent rebuilds the
 * switches and pickers from HomeDataLoader's schedule jobs, then enables or dims them according to
 * HomeUtils.isLocalOnly. The switches and save() ask HomeDataLoader to add or remove jobs. The
 * results come back on EventBus as IntValue or ErrorEvent, and the subscription made in onStart
 * uses them to set the switches and the last confirmed conditions in tempCondition and
 * humCondition, which save() compares against so it sends a job only when something changed.
 */
package com.velrobex.smarthome.ui.ViewController.Main.WeatherCube.Setting;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.ScheduleJobNotExistException;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.SwitchWidget;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.TemperatureType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKWeatherDetectScheduleInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.ErrorEvent;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.HomeDataLoader;
import unnamed.HomeSettings;
import unnamed.HomeUtils;
import unnamed.IntValue;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ViewStyler;

public class WeatherSetting extends LoadTrackingFragmentCompat {
    static private final String CLASS_NAME = WeatherSetting.class.getName();

    /**
     * Last temperature condition the device confirmed. isGreaterThan matches the condition picker
     * at index 0 (above). value holds the value picker's index, not degrees, so save() can compare
     * it with TempValuePicker directly.
     */
    final class TemperatureCondition {
        boolean isGreaterThan;
        float value;

        TemperatureCondition(boolean isGreaterThan, float value) {
            this.isGreaterThan = isGreaterThan;
            this.value = value;
        }
    }

    /**
     * Same as TemperatureCondition but for humidity. The humidity entries start at 0%, so the
     * stored index and the percentage are equal.
     */
    final class HumidityCondition {
        boolean isGreaterThan;
        float value;

        HumidityCondition(boolean isGreaterThan, float value) {
            this.isGreaterThan = isGreaterThan;
            this.value = value;
        }
    }

    @BindView(R.id.ll_weather_cube_update_history_setting)
    RelativeLayout rlWeatherCubeUpdateHistory;
    @BindView(R.id.ll_weather_cube_temp_detection_setting)
    RelativeLayout rlWeatherCubeTempDetection;
    @BindView(R.id.ll_weather_cube_temp_condition_setting)
    LinearLayout llWeatherCubeTempCondition;
    @BindView(R.id.ll_weather_cube_hum_detection_setting)
    RelativeLayout rlWeatherCubeHumDetection;
    @BindView(R.id.ll_weather_cube_hum_condition_setting)
    LinearLayout llWeatherCubeHumCondition;
    @BindView(R.id.sw_weather_cube_update_history)
    Switch swWeatherCubeUpdateHistory;
    @BindView(R.id.sw_weather_cube_temp_detection)
    Switch swWeatherCubeTempDetection;
    @BindView(R.id.sw_weather_cube_hum_detection)
    Switch swWeatherCubeHumDetection;
    @BindView(R.id.tv_weather_temp_value)
    TextView tvWeatherTempValue;
    @BindView(R.id.tv_weather_hum_value)
    TextView tvWeatherHumValue;
    //NumberPicker
    @BindView(R.id.np_temp_condition_picker)
    NumberPicker TempConditionPicker;
    @BindView(R.id.np_temp_value_picker)
    NumberPicker TempValuePicker;
    @BindView(R.id.ll_temp_condition_picker)
    LinearLayout llTempConditionPicker;
    @BindView(R.id.iv_temp_inner_line)
    ImageView ivTempInnerLine;
    @BindView(R.id.np_hum_condition_picker)
    NumberPicker HumConditionPicker;
    @BindView(R.id.np_hum_value_picker)
    NumberPicker HumValuePicker;
    @BindView(R.id.ll_hum_condition_picker)
    LinearLayout llHumConditionPicker;
    @BindView(R.id.iv_hum_inner_line)
    ImageView ivHumInnerLine;
    //TextView:buttons
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * Set by ButterKnife.bind in onCreateView and used to release the bound views in
     * onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Kept from onAttach and used to style the switches and to show the error toast.
     */
    private Activity activity;
    /**
     * Stays 0 when the fragment has no arguments. Every job call looks the peripheral up again by
     * this id.
     */
    private int peripheralId;
    /**
     * Null when there were no arguments or no peripheral has that id; showContent then returns
     * without drawing anything.
     */
    private DKPeripheralInfo peripheral;
    /**
     * Written by updateTemperatureUI from the loaded jobs and by the event subscription on
     * success, and read by save(). Null means no temperature alert is confirmed, so the next save
     * with the switch on always sends a job.
     */
    private TemperatureCondition tempCondition;
    private HumidityCondition humCondition;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_weather_setting, container, false);
        unbinder = ButterKnife.bind(this, root);
        Bundle args = this.getArguments();
        // Without arguments the view is returned unfilled: peripheralId keeps 0 and peripheral
        // stays null.
        if (args == null) {
            return root;
        }
        // The key is the enum constant's name, so the caller must put the id under that same
        // string.
        peripheralId = args.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
        peripheral = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Subscribed on every start and disposed on STOP through bindUntilEvent, so events that
        // arrive while the fragment is stopped are not handled here; the next onResume reloads
        // from HomeDataLoader instead. The buffer holds bursts of events, and observing on the
        // main thread lets the handlers touch views.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Every event, whether or not its code matches a case, closes the loading
                    // dialog opened by setUpdateHistory, save or the detection switches.
                    LoadingDialogManager.INSTANCE.dismiss();
                    // An IntValue carries the code of a job that succeeded, and each case's log
                    // line names the job. On success the switch moves to the new state, and for
                    // temperature and humidity the current picker values are recorded as the
                    // confirmed condition, so saving again with the same pickers sends nothing.
                    if (event instanceof IntValue) {
                        switch (((IntValue) event).getValue()) {
                            case 304:
                                Logger.debug("ScheduleJobSuccessEvent " + "WEATHER_CUBE_UPDATE_HISTORY_ON");
                                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeUpdateHistory, true, true);
                                break;
                            case 305:
                                Logger.debug("ScheduleJobSuccessEvent " + "WEATHER_CUBE_UPDATE_HISTORY_OFF");
                                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeUpdateHistory, false, true);
                                break;
                            case 323:
                                Logger.debug("ScheduleJobSuccessEvent " + "WEATHER_CUBE_TEMPERATURE_GREATER_THAN_NOTIFY");
                                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeTempDetection, true, true);
                                hideTempPicker();
                                // The picker index is stored, not degrees, matching the comparison
                                // in save().
                                tempCondition = new TemperatureCondition(true, TempValuePicker.getValue());
                                break;
                            case 324:
                                Logger.debug("ScheduleJobSuccessEvent " + "WEATHER_CUBE_TEMPERATURE_LESS_THAN_NOTIFY");
                                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeTempDetection, true, true);
                                hideTempPicker();
                                tempCondition = new TemperatureCondition(false, TempValuePicker.getValue());
                                break;
                            case 325:
                                Logger.debug("ScheduleJobSuccessEvent " + "WEATHER_CUBE_TEMPERATURE_NOTIFY_OFF");
                                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeTempDetection, false, true);
                                hideTempPicker();
                                // Cleared so that any later save with the switch on sends a new
                                // job.
                                tempCondition = null;
                                break;
                            case 326:
                                Logger.debug("ScheduleJobSuccessEvent " + "WEATHER_CUBE_HUMIDITY_GREATER_THAN_NOTIFY");
                                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeHumDetection, true, true);
                                hideHumPicker();
                                humCondition = new HumidityCondition(true, HumValuePicker.getValue());
                                break;
                            case 327:
                                Logger.debug("ScheduleJobSuccessEvent " + "WEATHER_CUBE_HUMIDITY_LESS_THAN_NOTIFY");
                                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeHumDetection, true, true);
                                hideHumPicker();
                                humCondition = new HumidityCondition(false, HumValuePicker.getValue());
                                break;
                            case 328:
                                Logger.debug("ScheduleJobSuccessEvent " + "WEATHER_CUBE_HUMIDITY_NOTIFY_OFF");
                                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeHumDetection, false, true);
                                hideHumPicker();
                                humCondition = null;
                                break;
                            default:
                                break;
                        }
                    } else if (event instanceof ErrorEvent) {
                        Toast.makeText(activity, R.string.home_error_happen, Toast.LENGTH_SHORT).show();
                        switch (((ErrorEvent) event).getValue()) {
                            case 304:
                                Logger.debug("ScheduleJobFailedEvent " + "WEATHER_CUBE_UPDATE_HISTORY_ON");
                                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeUpdateHistory, false, true);
                                break;
                            case 305:
                                Logger.debug("ScheduleJobFailedEvent " + "WEATHER_CUBE_UPDATE_HISTORY_OFF");
                                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeUpdateHistory, true, true);
                                break;
                            case 323:
                                Logger.debug("ScheduleJobFailedEvent " + "WEATHER_CUBE_TEMPERATURE_GREATER_THAN_NOTIFY");
                                break;
                            case 324:
                                Logger.debug("ScheduleJobFailedEvent " + "WEATHER_CUBE_TEMPERATURE_LESS_THAN_NOTIFY");
                                break;
                            case 325:
                                Logger.debug("ScheduleJobFailedEvent " + "WEATHER_CUBE_TEMPERATURE_NOTIFY_OFF");
                                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeTempDetection, true, true);
                                // Reloads the job HomeDataLoader still holds, so the pickers and
                                // tempCondition show it again, for example the earlier threshold
                                // after the user moved the picker.
                                updateTemperatureUI(peripheralId);
                                hideTempPicker();
                                break;
                            case 326:
                                Logger.debug("ScheduleJobFailedEvent " + "WEATHER_CUBE_HUMIDITY_GREATER_THAN_NOTIFY");
                                break;
                            case 327:
                                Logger.debug("ScheduleJobFailedEvent " + "WEATHER_CUBE_HUMIDITY_LESS_THAN_NOTIFY");
                                break;
                            case 328:
                                Logger.debug("ScheduleJobFailedEvent " + "WEATHER_CUBE_HUMIDITY_NOTIFY_OFF");
                                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeHumDetection, true, true);
                                updateHumidityUI(peripheralId);
                                hideHumPicker();
                                break;
                            default:
                                break;
                        }
                    }
                }, error -> Logger.error("RxJava error"));
    }

    /**
     * Rebuilds the whole screen from HomeDataLoader. Because it runs on each onResume, settings
     * changed elsewhere appear when the fragment comes back.
     */
    public void showContent() {
        if (peripheral == null) {
            return;
        }
        // Controls can be changed only when HomeUtils.isLocalOnly returns true. Otherwise the
        // switches and labels are disabled and dimmed to a quarter opacity.
        boolean editable = HomeUtils.INSTANCE.isLocalOnly();
        ViewStyler.INSTANCE.styleSwitch(swWeatherCubeUpdateHistory, activity);
        if (HomeDataLoader.INSTANCE.isUpdateHistoryOn(peripheralId)) {
            ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeUpdateHistory, true, true);
        } else {
            ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeUpdateHistory, false, true);
        }
        // Changes made while the SwitchWidget's silentUpdate flag is set are ignored. Any other
        // change calls setUpdateHistory, whose result arrives on EventBus.
        swWeatherCubeUpdateHistory.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (((SwitchWidget) buttonView).silentUpdate) {
                return;
            }
            boolean value = isChecked;
            setUpdateHistory(value);
        });
        // Besides filling the pickers, these attach the detection switch listeners and rebuild the
        // value lists for the current temperature unit.
        updateTemperatureUI(peripheralId);
        updateHumidityUI(peripheralId);

        if (editable) {
            tvWeatherTempValue.setClickable(true);
            tvWeatherHumValue.setClickable(true);
            ViewStyler.INSTANCE.setSwitchesEnabled(new ArrayList<Switch>() {{
                add(swWeatherCubeUpdateHistory);
                add(swWeatherCubeTempDetection);
                add(swWeatherCubeHumDetection);
            }}, true);
            rlWeatherCubeUpdateHistory.setAlpha(1f);
            rlWeatherCubeTempDetection.setAlpha(1f);
            llWeatherCubeTempCondition.setAlpha(1f);
            rlWeatherCubeHumDetection.setAlpha(1f);
            llWeatherCubeHumCondition.setAlpha(1f);
        } else {
            tvWeatherTempValue.setClickable(false);
            tvWeatherHumValue.setClickable(false);
            ViewStyler.INSTANCE.setSwitchesEnabled(new ArrayList<Switch>() {{
                add(swWeatherCubeUpdateHistory);
                add(swWeatherCubeTempDetection);
                add(swWeatherCubeHumDetection);
            }}, false);
            rlWeatherCubeUpdateHistory.setAlpha(0.25f);
            rlWeatherCubeTempDetection.setAlpha(0.25f);
            llWeatherCubeTempCondition.setAlpha(0.25f);
            rlWeatherCubeHumDetection.setAlpha(0.25f);
            llWeatherCubeHumCondition.setAlpha(0.25f);
        }
        // Both picker rows start closed, which also hides Save and labels the other button as
        // back.
        hideHumPicker();
        hideTempPicker();
        updateButtons();
    }

    /**
     * Each resume reloads the screen, which resets the pickers to the saved jobs and closes them.
     */
    @Override
    public void onResume() {
        super.onResume();
        showContent();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // ButterKnife throws IllegalStateException when the bindings were already cleared; it
            // is ignored so that a second unbind does not crash.
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the loading dialog and asks HomeDataLoader to enable or disable history. The switch is
     * settled by the event handler in onStart, which sets it back on failure.
     */
    public void setUpdateHistory(boolean isChecked) {
        LoadingDialogManager.INSTANCE.show(R.layout.loading_background);
        // Looked up again by id rather than taken from the peripheral field.
        DKPeripheralInfo weatherCube = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (isChecked) {
            HomeDataLoader.INSTANCE.enableUpdateHistory(weatherCube);
        } else {
            HomeDataLoader.INSTANCE.disableUpdateHistory(weatherCube);
        }
    }

    /**
     * Turning the switch on only opens the condition row and pickers; no job is sent until save().
     * Turning it off removes the temperature job at once, with no loading dialog, and its result
     * is handled by the onStart subscription.
     */
    public void onTempDetectionChanged(boolean isChecked) {
        Logger.debug("isChecked " + isChecked);
        if (isChecked) {
            llWeatherCubeTempCondition.setVisibility(View.VISIBLE);
            showTempPicker();
        } else {
            llWeatherCubeTempCondition.setVisibility(View.GONE);
            DKPeripheralInfo weatherCube = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
            HomeDataLoader.INSTANCE.turnOffTemperatureNotify(weatherCube);
            hideTempPicker();
        }
    }

    @OnClick(R.id.tv_weather_temp_value)
    public void setTempValue() {
        Logger.debug("setTempValue");
        if (llTempConditionPicker.getVisibility() == View.VISIBLE) {
            hideTempPicker();
        } else {
            showTempPicker();
        }
    }

    /**
     * Humidity counterpart of onTempDetectionChanged: switching on opens the pickers and waits for
     * save(), while switching off removes the humidity job immediately.
     */
    public void onHumDetectionChanged(boolean isChecked) {
        Logger.debug("isChecked " + isChecked);
        if (isChecked) {
            llWeatherCubeHumCondition.setVisibility(View.VISIBLE);
            showHumPicker();
        } else {
            llWeatherCubeHumCondition.setVisibility(View.GONE);
            DKPeripheralInfo weatherCube = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
            HomeDataLoader.INSTANCE.turnOffHumidityNotify(weatherCube);
            hideHumPicker();
        }
    }

    @OnClick(R.id.tv_weather_hum_value)
    public void setHumValue() {
        Logger.debug("setHumValue");
        if (llHumConditionPicker.getVisibility() == View.VISIBLE) {
            hideHumPicker();
        } else {
            showHumPicker();
        }
    }

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        pressBack();
    }

    @OnClick(R.id.tv_save)
    public void save() {
        Logger.debug("save");
        Handler handler = new Handler(Looper.getMainLooper());
        DKPeripheralInfo weatherCube = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        int step = 0;
        // Condition picker index 0 is "above", so it maps to isGreaterThan true. The value picker
        // index is compared with the stored index.
        if (swWeatherCubeTempDetection.isChecked() && (tempCondition == null || tempCondition.isGreaterThan != ((TempConditionPicker.getValue() == 0) ? true : false) || tempCondition.value != TempValuePicker.getValue())) {
            float value;
            TemperatureType type;
            LoadingDialogManager.INSTANCE.show(R.layout.loading_background);
            // Picker index to degrees: Celsius entries start at -10, so index 35 sends 25.
            // Fahrenheit entries start at 14, so index 63 is 77°F, which HomeUtils converts to
            // Celsius. In both branches the threshold passed on is in Celsius, while type records
            // the display unit.
            if (TemperatureType.CELSIUS.equals(HomeSettings.INSTANCE.getTemperatureUnit())) {
                type = TemperatureType.CELSIUS;
                value = TempValuePicker.getValue() - 10;
            } else {
                type = TemperatureType.FAHRENHEIT;
                value = HomeUtils.INSTANCE.fahrenheitToCelsius(TempValuePicker.getValue() + 14);
            }
            // The old notify job is removed first, the new one is set half a second later
            handler.postDelayed(() -> {
                LoadingDialogManager.INSTANCE.show(R.layout.loading_background);
                HomeDataLoader.INSTANCE.turnOffTemperatureNotify(weatherCube);
            }, 0);
            // Copied into effectively final locals for the posted lambda, so the condition is read
            // when save() runs, not when the lambda runs.
            float finalValue = value;
            TemperatureType finalType = type;
            boolean finalGreater = TempConditionPicker.getValue() == 0;
            handler.postDelayed(() -> {
                LoadingDialogManager.INSTANCE.show(R.layout.loading_background);
                if (finalGreater) {
                    HomeDataLoader.INSTANCE.setTemperatureGreaterThanNotify(weatherCube, finalValue, finalType);
                } else {
                    HomeDataLoader.INSTANCE.setTemperatureLessThanNotify(weatherCube, finalValue, finalType);
                }
            }, (step + 1) * 500);

            // Moves the humidity pair after both temperature calls.
            step += 2;
        }

        if (swWeatherCubeHumDetection.isChecked() && (humCondition == null || humCondition.isGreaterThan != ((HumConditionPicker.getValue() == 0) ? true : false) || humCondition.value != HumValuePicker.getValue())) {
            LoadingDialogManager.INSTANCE.show(R.layout.loading_background);
            // The picker index is the percentage, because the humidity entries run from 0% to
            // 100%.
            float value = HumValuePicker.getValue();
            boolean greater = HumConditionPicker.getValue() == 0;
            handler.postDelayed(() -> {
                LoadingDialogManager.INSTANCE.show(R.layout.loading_background);
                HomeDataLoader.INSTANCE.turnOffHumidityNotify(weatherCube);
            }, step * 500);
            handler.postDelayed(() -> {
                LoadingDialogManager.INSTANCE.show(R.layout.loading_background);
                if (greater) {
                    HomeDataLoader.INSTANCE.setHumidityGreaterThanNotify(weatherCube, value);
                } else {
                    HomeDataLoader.INSTANCE.setHumidityLessThanNotify(weatherCube, value);
                }
            }, (step + 1) * 500);
        }
    }

    /**
     * Restores the temperature switch, pickers and label from the loader's jobs. The greater-than
     * job wins when both exist. It leaves tempCondition matching the pickers when a job exists,
     * and null otherwise.
     */
    private void updateTemperatureUI(int id) {
        Logger.debug("setTemperatureUI " + id);
        ViewStyler.INSTANCE.styleSwitch(swWeatherCubeTempDetection, activity);
        // setOnCheckedChangeListener replaces the previous listener, so reloading on each resume
        // does not stack listeners.
        swWeatherCubeTempDetection.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (((SwitchWidget) buttonView).silentUpdate) {
                return;
            }
            boolean value = isChecked;
            onTempDetectionChanged(value);
        });
        boolean greater = false;
        DKScheduleJobInfo job = null;
        try {
            if (HomeDataLoader.INSTANCE.hasTemperatureGreaterThanNotify(id)) {
                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeTempDetection, true, true);
                job = HomeDataLoader.INSTANCE.getScheduleJob(id, DKScheduleJobUniqueID.WEATHER_CUBE_TEMPERATURE_GREATER_THAN_NOTIFY);
                greater = true;
            } else if (HomeDataLoader.INSTANCE.hasTemperatureLessThanNotify(id)) {
                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeTempDetection, true, true);
                job = HomeDataLoader.INSTANCE.getScheduleJob(id, DKScheduleJobUniqueID.WEATHER_CUBE_TEMPERATURE_LESS_THAN_NOTIFY);
            } else {
                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeTempDetection, false, true);
            }
        } catch (ScheduleJobNotExistException e) {
            // A missing job falls back to the default picker values
        }

        // The row's visibility follows the switch state just set.
        if (swWeatherCubeTempDetection.isChecked()) {
            llWeatherCubeTempCondition.setVisibility(View.VISIBLE);
        } else {
            llWeatherCubeTempCondition.setVisibility(View.GONE);
        }

        // Index 0 is above and 1 is below; save() and the event handler rely on this order.
        final String[] aboveBelow = new String[]{getString(R.string.schedule_job_condition_above), getString(R.string.schedule_job_condition_below)};
        setupPicker(TempConditionPicker, aboveBelow, 0);
        String[] items;
        // Celsius offers -10 to 60 (71 entries) and Fahrenheit 14 to 140 (127 entries). The arrays
        // are rebuilt on each call, so a unit change in settings appears after the next resume.
        if (TemperatureType.CELSIUS == HomeSettings.INSTANCE.getTemperatureUnit()) {
            int size = 0;
            items = new String[71];
            for (int i = -10; i <= 60; i++) {
                items[size++] = i + "\u00B0" + "C";
            }
        } else {
            int size = 0;
            items = new String[127];
            for (int i = 14; i <= 140; i++) {
                items[size++] = i + "\u00B0" + "F";
            }
        }
        setupPicker(TempValuePicker, items, 0);
        String[] finalItems = items;
        // Both listeners rebuild the label from the two pickers: the condition text followed by
        // the value entry.
        TempConditionPicker.setOnValueChangedListener((picker, oldValue, newValue) ->
                tvWeatherTempValue.setText(aboveBelow[newValue] + finalItems[TempValuePicker.getValue()]));

        TempValuePicker.setOnValueChangedListener((picker, oldValue, newValue) ->
                tvWeatherTempValue.setText(aboveBelow[TempConditionPicker.getValue()] + finalItems[newValue]));

        // A less-than job selects below. The no-job branch further down resets the picker to
        // above.
        if (greater) {
            TempConditionPicker.setValue(0);
        } else {
            TempConditionPicker.setValue(1);
        }
        if (job != null) {
            float temp;
            float firstEntry = 0;
            if (TemperatureType.CELSIUS == HomeSettings.INSTANCE.getTemperatureUnit()) {
                temp = ((DKWeatherDetectScheduleInfo) job).getThreshold();
                firstEntry = -10;
            } else {
                temp = HomeUtils.INSTANCE.celsiusToFahrenheit(((DKWeatherDetectScheduleInfo) job).getThreshold());
                firstEntry = 14;
            }
            // Reverse of the mapping in save: index equals degrees minus the first entry. A 25°C
            // threshold gives index 35, or 77°F and index 63. Rounded to the nearest entry: a
            // Fahrenheit value comes back from Celsius kept to one decimal (83°F as 82.9°F).
            int value = Math.round(temp - firstEntry);
            TempValuePicker.setValue(value);
        } else {
            TempConditionPicker.setValue(0);
            TempValuePicker.setValue(-10);
        }
        tvWeatherTempValue.setText(aboveBelow[TempConditionPicker.getValue()] + items[TempValuePicker.getValue()]);
        tempCondition = job != null ? new TemperatureCondition(greater, TempValuePicker.getValue()) : null;
    }

    /**
     * Restores the humidity switch, pickers and label in the same way as updateTemperatureUI. A
     * greater-than job takes priority over a less-than one, and humCondition matches the pickers
     * only when a job was found.
     */
    private void updateHumidityUI(int id) {
        Logger.debug("setHumidityUI " + id);
        ViewStyler.INSTANCE.styleSwitch(swWeatherCubeHumDetection, activity);
        swWeatherCubeHumDetection.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (((SwitchWidget) buttonView).silentUpdate) {
                return;
            }
            boolean value = isChecked;
            onHumDetectionChanged(value);
        });
        boolean greater = false;
        DKScheduleJobInfo job = null;
        try {
            if (HomeDataLoader.INSTANCE.hasHumidityGreaterThanNotify(id)) {
                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeHumDetection, true, true);
                job = HomeDataLoader.INSTANCE.getScheduleJob(id, DKScheduleJobUniqueID.WEATHER_CUBE_HUMIDITY_GREATER_THAN_NOTIFY);
                greater = true;
            } else if (HomeDataLoader.INSTANCE.hasHumidityLessThanNotify(id)) {
                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeHumDetection, true, true);
                job = HomeDataLoader.INSTANCE.getScheduleJob(id, DKScheduleJobUniqueID.WEATHER_CUBE_HUMIDITY_LESS_THAN_NOTIFY);

            } else {
                ViewStyler.INSTANCE.setSwitchChecked(swWeatherCubeHumDetection, false, true);
            }
        } catch (ScheduleJobNotExistException e) {
            // A missing job falls back to the default picker values
        }

        if (swWeatherCubeHumDetection.isChecked()) {
            llWeatherCubeHumCondition.setVisibility(View.VISIBLE);
        } else {
            llWeatherCubeHumCondition.setVisibility(View.GONE);
        }

        final String[] aboveBelow = new String[]{getString(R.string.schedule_job_condition_above), getString(R.string.schedule_job_condition_below)};
        setupPicker(HumConditionPicker, aboveBelow, 0);
        int size = 0;
        // 101 entries from 0% to 100%, so each index equals its percentage.
        String[] items = new String[101];
        for (int i = 0; i <= 100; i++) {
            items[size++] = i + "%";
        }
        setupPicker(HumValuePicker, items, 0);
        String[] finalItems = items;
        // The null checks skip the label update when a picker field is null, as it is after
        // ButterKnife unbinds the views.
        HumConditionPicker.setOnValueChangedListener((picker, oldValue, newValue) -> {
            if (HumValuePicker != null) {
                tvWeatherHumValue.setText(aboveBelow[newValue] + finalItems[HumValuePicker.getValue()]);
            }
        });

        HumValuePicker.setOnValueChangedListener((picker, oldValue, newValue) -> {
            if (HumConditionPicker != null) {
                tvWeatherHumValue.setText(aboveBelow[HumConditionPicker.getValue()] + finalItems[newValue]);
            }
        });

        if (greater) {
            HumConditionPicker.setValue(0);
        } else {
            HumConditionPicker.setValue(1);
        }
        if (job != null) {
            // The threshold is truncated to a whole percentage; for example, 45.9 becomes index
            // 45.
            int value = (int) ((DKWeatherDetectScheduleInfo) job).getThreshold();
            HumValuePicker.setValue(value);
        } else {
            HumConditionPicker.setValue(0);
            HumValuePicker.setValue(0);
        }
        tvWeatherHumValue.setText(aboveBelow[HumConditionPicker.getValue()] + items[HumValuePicker.getValue()]);
        humCondition = job != null ? new HumidityCondition(greater, HumValuePicker.getValue()) : null;
    }

    /**
     * Save is shown only while at least one picker row is open, and the other button then reads
     * Cancel; otherwise it reads Back. Every show and hide helper calls this so the buttons stay
     * in step.
     */
    private void updateButtons() {
        if (llTempConditionPicker.getVisibility() == View.VISIBLE || llHumConditionPicker.getVisibility() == View.VISIBLE) {
            tvCancel.setText(R.string.general_cancel);
            tvSave.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setText(R.string.general_back);
            tvSave.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the row and its divider line without changing the switch or sending a job.
     */
    private void hideTempPicker() {
        llTempConditionPicker.setVisibility(View.GONE);
        ivTempInnerLine.setVisibility(View.GONE);
        updateButtons();
    }

    private void showTempPicker() {
        llTempConditionPicker.setVisibility(View.VISIBLE);
        ivTempInnerLine.setVisibility(View.VISIBLE);
        updateButtons();
    }

    private void hideHumPicker() {
        llHumConditionPicker.setVisibility(View.GONE);
        ivHumInnerLine.setVisibility(View.GONE);
        updateButtons();
    }

    private void showHumPicker() {
        llHumConditionPicker.setVisibility(View.VISIBLE);
        ivHumInnerLine.setVisibility(View.VISIBLE);
        updateButtons();
    }

    /**
     * Displayed values are cleared before the range changes, so the old array never has to cover a
     * new maximum, for example when going from 2 entries to 71. Wrapping is off, so the wheel
     * stops at the first and last entries, and the value is set only after the range.
     */
    private void setupPicker(NumberPicker picker, String[] displayedValues, int value) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(displayedValues.length - 1);
        picker.setDisplayedValues(displayedValues);
        picker.setWrapSelectorWheel(false);
        picker.setValue(value);
        setPickerDivider(picker);
        picker.invalidate();
    }

    // Replaces the picker's private selection divider drawable via reflection
    private void setPickerDivider(NumberPicker picker) {
        // Only the first field with that name is changed. If no such field exists, nothing
        // changes; if the drawable cannot be loaded or set, the error goes to ErrorLogger.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    Drawable dr = getResources().getDrawable(R.drawable.picker_divider);
                    pf.set(picker, dr);
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    ErrorLogger.log(e);
                }
                break;
            }
        }
    }
}
