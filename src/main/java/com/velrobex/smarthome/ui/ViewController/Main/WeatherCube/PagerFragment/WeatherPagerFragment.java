/*
 * Pager page that shows one weather peripheral's status: name, low-battery indicator, temperature,
 * humidity and atmospheric pressure, each as text plus a fill level on a layered drawable.
 * refreshView reads the inherited peripheralInfo and turns each reading into an Android drawable
 * level in the 0 to 10000 range. The three readings sit in separate try blocks, so a failure in
 * one is logged and the others still draw. Tapping the schedule icon opens the weather settings
 * screen for the same peripheral id.
 */
package com.velrobex.smarthome.ui.ViewController.Main.WeatherCube.PagerFragment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.TemperatureType;
import com.velrobex.smarthomesdk.info.DKWeatherStatusInfo;

import java.text.NumberFormat;

import unnamed.ScreenNavigator;
import unnamed.ExtraKeys;
import unnamed.HomeSettings;
import unnamed.HomeUtils;
import unnamed.PeripheralFragment2;
import unnamed.ErrorLogger;

public class WeatherPagerFragment extends PeripheralFragment2 {
    @BindView(R.id.rl_weathermask)
    RelativeLayout rlWeathermask;
    @BindView(R.id.iv_tab_weather_status_icon)
    ImageView ivTabWeatherStatusIcon;
    @BindView(R.id.tv_tab_weather_name)
    TextView tvTabWeatherName;
    @BindView(R.id.rl_battery_indeicator)
    RelativeLayout rlBatteryIndeicator;
    @BindView(R.id.iv_schedule_management)
    ImageView ivScheduleManagement;
    @BindView(R.id.rl_temperature)
    RelativeLayout rlTemperature;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_temperature_unit)
    TextView tvTemperatureUnit;
    @BindView(R.id.iv_temperature)
    ImageView ivTemperature;
    @BindView(R.id.rl_moisture)
    RelativeLayout rlMoisture;
    @BindView(R.id.tv_moisture)
    TextView tvMoisture;
    @BindView(R.id.iv_mositure)
    ImageView ivMositure;
    @BindView(R.id.rl_ATM)
    RelativeLayout rlATM;
    @BindView(R.id.tv_ATM)
    TextView tvATM;
    @BindView(R.id.iv_ATM)
    ImageView ivATM;
    /**
     * Rebuilt on each refresh from the current configuration locale, so number text follows locale
     * changes; it keeps at most one fraction digit.
     */
    private NumberFormat numberFormat;

    /**
     * Sets the page position and peripheral type on the new instance; no arguments bundle is
     * attached here.
     */
    public static WeatherPagerFragment newInstance(int position) {

        WeatherPagerFragment f = new WeatherPagerFragment();

        f.peripheralIndex = position;
        f.peripheralType = DKPeripheralType.WEATHER;

        return f;
    }

    @Override
    @OnClick(R.id.iv_schedule_management)
    public void showSettingPage() {

        // Nothing opens without peripheral data or while disconnected, so the settings screen is
        // never given an id for a missing peripheral.
        if (peripheralInfo == null || disconnected) {
            return;
        }
        Bundle bundle = new Bundle();
        // The key is the enum constant's name(), the same string ThermostatSetting reads with
        // getInt.
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.WEATHER_SETTING, bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A repeated unbind throws IllegalStateException, which is swallowed here.
        try {
            if (unbinder != null)
                unbinder.unbind();
        } catch (IllegalStateException e) {
            // bindings were already cleared
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void refreshView() {
        // getResources throws when the fragment is not attached, so a refresh that comes early
        // returns before touching any view.
        if (!isAdded()) {
            return;
        }
        numberFormat = NumberFormat.getInstance(getResources().getConfiguration().locale);
        numberFormat.setMaximumFractionDigits(1);
        setStatusIcon(ivTabWeatherStatusIcon, rlWeathermask, ivScheduleManagement);
        tvTabWeatherName.setText(peripheralInfo.getPeripheralName());
        // A null status passes the cast; the calls on it then fail inside each try block below,
        // where the error is logged and that section is skipped.
        DKWeatherStatusInfo weatherStatusInfo = (DKWeatherStatusInfo) peripheralInfo.getCurrentStatus();
        // The indicator is shown below 20 and hidden otherwise.
        if (peripheralInfo.getBattery() < 20) {
            rlBatteryIndeicator.setVisibility(View.VISIBLE);
        } else {
            rlBatteryIndeicator.setVisibility(View.GONE);
        }
        //Tempeature
        try {
            // A pressure reading of exactly 0 gives this row width 0 and weight 0.5, so its width
            // comes from its share of the LinearLayout parent.
            if (weatherStatusInfo.getAtmospheric() == 0.0f) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                        (0, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.weight = 0.5f;
                rlTemperature.setLayoutParams(param);
            }
            float weatherTemperature = weatherStatusInfo.getTemperature();
            // The reading is taken as Celsius: it is shown unchanged for Celsius and converted for
            // Fahrenheit, while the gauge below always uses the Celsius value.
            if (HomeSettings.INSTANCE.getTemperatureUnit().equals(TemperatureType.CELSIUS)) {
                tvTemperature.setText(numberFormat.format(weatherTemperature));
                tvTemperatureUnit.setText("°C");
            } else {
                tvTemperature.setText(numberFormat.format(HomeUtils.INSTANCE.celsiusToFahrenheit(weatherTemperature)));
                tvTemperatureUnit.setText("°F");
            }
            // Capped at 60 before scaling. Example: 21 gives 21*7500/70 = 2250 and level 4750; 60
            // or more gives 6428 and level 8928.
            weatherTemperature = weatherTemperature > 60 ? 60 : weatherTemperature;
            int temperature = (int)(weatherTemperature * 7500 / 70);
            LayerDrawable TempBg = (LayerDrawable) ivTemperature.getDrawable();
            Drawable ClipDrawableTemp = TempBg.findDrawableByLayerId(R.id.layer_temperature_fill);
            ClipDrawableTemp.setLevel(2500 + temperature);
            Drawable ClipDrawableTempBG = TempBg.findDrawableByLayerId(R.id.layer_temperature_track);
            // The track layer is set full on every refresh.
            ClipDrawableTempBG.setLevel(10000);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        //Moisture
        try {
            if (weatherStatusInfo.getAtmospheric() == 0.0f) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                        (0, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.weight = 0.5f;
                rlMoisture.setLayoutParams(param);
            }
            // The text comes from String.valueOf, so a reading of 55 shows as 55.0, unlike the
            // locale-formatted temperature.
            tvMoisture.setText(String.valueOf(weatherStatusInfo.getHumidity()));
            float humidity = weatherStatusInfo.getHumidity();
            // Clamped to 0..100 so the fill stays within 2500..10000; 50 gives 3750 and level
            // 6250, and 100 gives 7500 and level 10000.
            if (humidity > 100) {
                humidity = 100;
            } else if (humidity < 0) {
                humidity = 0;
            }
            int tempmoisture = (int)(humidity * 7500 / 100);
            LayerDrawable MoisturBg = (LayerDrawable) ivMositure.getDrawable();
            Drawable ClipDrawableMoisture = MoisturBg.findDrawableByLayerId(R.id.layer_humidity_fill);
            ClipDrawableMoisture.setLevel(2500 + tempmoisture);
            Drawable ClipDrawableMoisturBG = MoisturBg.findDrawableByLayerId(R.id.layer_humidity_track);
            ClipDrawableMoisturBG.setLevel(10000);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        //Atm
        try {
            // A reading of -1 hides the pressure row; any other value, 0 included, shows it.
            if (weatherStatusInfo.getAtmospheric() == -1) {
                rlATM.setVisibility(View.GONE);
            } else {
                rlATM.setVisibility(View.VISIBLE);
                // Formatted with the default locale and one decimal, so 1013 shows as 1013.0.
                tvATM.setText(String.format("%.1f", weatherStatusInfo.getAtmospheric()));
                LayerDrawable AtmBg = (LayerDrawable) ivATM.getDrawable();
                // Linear map where 700 gives 0 and 1200 gives 10000; for example 1013 gives
                // 313/500*10000 = 6260.
                int atmosphericLevel = (int) ((weatherStatusInfo.getAtmospheric() - 700) / 500 * 10000);
                // The extra layer shows only above level 2500, which is a reading above 825.
                // Otherwise it is emptied, so it never keeps a level from an earlier refresh.
                if (atmosphericLevel > 2500) {
                    Drawable ClipDrawableAtmM = AtmBg.findDrawableByLayerId(R.id.layer_pressure_mid);
                    ClipDrawableAtmM.setLevel(atmosphericLevel);
                    Drawable ClipDrawableAtmL = AtmBg.findDrawableByLayerId(R.id.layer_pressure_low);
                    ClipDrawableAtmL.setLevel(atmosphericLevel);
                } else {
                    Drawable ClipDrawableAtmM = AtmBg.findDrawableByLayerId(R.id.layer_pressure_mid);
                    ClipDrawableAtmM.setLevel(0);
                    Drawable ClipDrawableAtmL = AtmBg.findDrawableByLayerId(R.id.layer_pressure_low);
                    ClipDrawableAtmL.setLevel(atmosphericLevel);
                }
                // The start layer takes the same level in both branches.
                Drawable ClipDrawableAtmS = AtmBg.findDrawableByLayerId(R.id.layer_pressure_start);
                ClipDrawableAtmS.setLevel(atmosphericLevel);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
