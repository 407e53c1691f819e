/*
 * Pages through weather forecasts, one fragment per entry in a static forecast list. setForecasts
 * replaces that list, getCount reports its size, and getItem creates a page that carries only its
 * position. Each page reads its entry from the shared list when its view is created and shows the
 * day, the high and low in the unit chosen in HomeSettings, a condition icon and the chance of
 * precipitation.
 */
package com.velrobex.smarthome.ui.ViewController.Main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Helper.RegionWeatherHelper;
import com.velrobex.smarthomesdk.def.TemperatureType;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.BasePagerAdapter;
import unnamed.HomeSettings;

class WeatherForecastPagerAdapter extends BasePagerAdapter {

    /**
     * Static, so every adapter instance and every page share one list; pages look up their entry
     * here by position instead of receiving the data. It starts empty, which gives zero pages
     * until setForecasts supplies data.
     */
    static List<RegionWeatherHelper.RegionWeatherInfo.ForecastInfo> forecasts = new ArrayList<>();

    public WeatherForecastPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setForecasts(List<RegionWeatherHelper.RegionWeatherInfo.ForecastInfo> infos) {
        // A null or empty list is ignored and the previous forecasts remain; a non-empty list is
        // stored as the same reference, with no copy made here.
        if (infos == null || infos.size() == 0){
            return;
        }
        forecasts = infos;
    }

    @Override
    public Fragment getItem(final int pos) {
        // Only the position is passed; the data is read from forecasts when the page builds its
        // view.
        final Fragment fragment = WeatherForecastPagerFragment.newInstance(pos);
        return fragment;
    }

    @Override
    public int getCount() {
        return forecasts.size();
    }

    public static class WeatherForecastPagerFragment extends Fragment {

        private int position;
        @BindView(R.id.tv_forecast_day) AutofitTextView tvForecastDay;
        @BindView(R.id.tv_temp_high) AutofitTextView tvTempHigh;
        @BindView(R.id.tv_temp_low) AutofitTextView tvTempLow;
        @BindView(R.id.iv_forecast_icon) ImageView ivForecastIcon;
        @BindView(R.id.tv_pop) AutofitTextView tvPOP;
        private Unbinder unbinder;

        public static WeatherForecastPagerFragment newInstance(final int position) {
            final WeatherForecastPagerFragment fragment = new WeatherForecastPagerFragment();
            // The position goes into the arguments as well as the field, because arguments are
            // restored when the system recreates a fragment and the plain field is not.
            final Bundle arg = new Bundle();
            arg.putInt("position", position);
            fragment.setArguments(arg);
            fragment.position = position;
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view  = inflater.inflate(R.layout.item_weather_forecast_pager, container, false);
            unbinder = ButterKnife.bind(this, view);
            // The argument wins, and the field serves only as the default if the key is missing.
            // The position must still lie inside forecasts here, or get throws
            // IndexOutOfBoundsException.
            position = getArguments().getInt("position", position);

            RegionWeatherHelper.RegionWeatherInfo.ForecastInfo info = forecasts.get(position);
            // Periods 1 to 4 map to four day labels; any other period leaves the day text as the
            // layout set it.
            switch(info.getPeriod()){
                case 1:
                    tvForecastDay.setText(R.string.forecast_mon);
                    break;
                case 2:
                    tvForecastDay.setText(R.string.forecast_tue);
                    break;
                case 3:
                    tvForecastDay.setText(R.string.forecast_wed);
                    break;
                case 4:
                    tvForecastDay.setText(R.string.forecast_thr);
                    break;
            }

            // Whole-degree temperatures are shown without a fraction
            if (TemperatureType.CELSIUS.equals(HomeSettings.INSTANCE.getTemperatureUnit())) {
                // Casting to int truncates toward zero, so the difference is zero exactly for
                // whole values: 21.0 gives "21°", 21.5 gives "21.5°", and -3.0 gives "-3°".
                double tmpHigh_c = info.getHigh_c();
                double tmpLow_c = info.getLow_c();
                if (tmpHigh_c - (int)tmpHigh_c == 0){
                    tvTempHigh.setText((int)tmpHigh_c + "°");
                }
                else {
                    tvTempHigh.setText(tmpHigh_c + "°");
                }
                // The low check is written the other way round but gives the same result as the
                // high check.
                if (tmpLow_c - (int)tmpLow_c != 0){
                    tvTempLow.setText(tmpLow_c + "°");
                }
                else {
                    tvTempLow.setText((int)tmpLow_c + "°");
                }
            } else {
                // Any unit other than CELSIUS falls through to the Fahrenheit fields, with the
                // same whole-number rule.
                double tmpHigh_f = info.getHigh_f();
                double tmpLow_f = info.getLow_f();
                if (tmpHigh_f - (int)tmpHigh_f == 0){
                    tvTempHigh.setText((int)tmpHigh_f + "°");
                }
                else {
                    tvTempHigh.setText(tmpHigh_f + "°");
                }
                if (tmpLow_f - (int)tmpLow_f != 0){
                    tvTempLow.setText(tmpLow_f + "°");
                }
                else {
                    tvTempLow.setText((int)tmpLow_f + "°");
                }
            }

            // An icon code missing from RegionFragment.ICON_RESOURCES gets a fixed fallback
            // drawable, so the image is set in either case.
            if (RegionFragment.ICON_RESOURCES.containsKey(info.getIcon())){
                ivForecastIcon.setImageResource(RegionFragment.ICON_RESOURCES.get(info.getIcon()));
            }
            else {
                ivForecastIcon.setImageResource(R.drawable.ic_whether_tigi_16);
            }
            // For a pop of 30 this reads as the localized label followed by " : 30 %".
            tvPOP.setText(getString(R.string.region_chance_precipitation) + " : " + info.getPop() + " %");

            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // unbinder stays null if onCreateView never reached the bind call, and the guard skips
            // unbinding in that case.
            if (unbinder != null) {
                unbinder.unbind();
            }
        }
    }
}
