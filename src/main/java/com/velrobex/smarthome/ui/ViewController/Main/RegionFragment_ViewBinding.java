/*
 * Binds the region fragment's views to its fields and connects three clickable views to
 * click_history_icon, setBle and click_region_home_icon. Ten text, image and layout fields use
 * optional lookups and are left null when the layout lacks their IDs. The other six fields and the
 * three clickable views are required, and a missing one throws IllegalStateException. unbind may
 * run only once; it nulls all sixteen fields and detaches the three listeners.
 */
package com.velrobex.smarthome.ui.ViewController.Main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class RegionFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value makes any later unbind call throw.
     */
    private RegionFragment target;

    /**
     * These three fields exist only so unbind can reach the clicked views. Two of those views are
     * never stored in the fragment at all.
     */
    private View historyButtonView;
    private View setBleView;
    private View regionHomeIconView;

    public RegionFragment_ViewBinding(final RegionFragment target, View source) {
        this.target = target;

        View view;
        // Optional lookup: if tv_region_name is not under source, the field becomes null instead
        // of throwing. RegionFragment must null-check these ten fields before using them.
        target.tvRegionName = Utils.findOptionalViewAsType(source, R.id.tv_region_name, "field 'tvRegionName'", TextView.class);
        target.tvCityName = Utils.findOptionalViewAsType(source, R.id.tv_city_name, "field 'tvCityName'", TextView.class);
        target.tvCurrentTime = Utils.findOptionalViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
        target.tvCurrentDate = Utils.findOptionalViewAsType(source, R.id.tv_current_date, "field 'tvCurrentDate'", TextView.class);
        target.tvDistanceFromRegion = Utils.findOptionalViewAsType(source, R.id.tv_distance_from_region, "field 'tvDistanceFromRegion'", TextView.class);
        target.ivConnectionStatus = Utils.findOptionalViewAsType(source, R.id.iv_connection_status, "field 'ivConnectionStatus'", ImageView.class);
        target.tvConnectionStatus = Utils.findOptionalViewAsType(source, R.id.tv_connection_status, "field 'tvConnectionStatus'", TextView.class);
        target.ivLocalWeater = Utils.findOptionalViewAsType(source, R.id.iv_local_weather, "field 'ivLocalWeater'", ImageView.class);
        target.tvTemperature = Utils.findOptionalViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
        target.llWeatherLoading = Utils.findOptionalViewAsType(source, R.id.ll_weather_loading, "field 'llWeatherLoading'", LinearLayout.class);
        // From here on, lookups are required. A missing rl_region_connection_status, or a view of
        // another type, throws IllegalStateException naming the field.
        target.rlRegionConnectionStatus = Utils.findRequiredViewAsType(source, R.id.rl_region_connection_status, "field 'rlRegionConnectionStatus'", RelativeLayout.class);
        target.rlLocalWeatherLayout = Utils.findRequiredViewAsType(source, R.id.rl_local_weather_layout, "field 'rlLocalWeatherLayout'", RelativeLayout.class);
        // Fetched as a plain View so the same reference can fill ivRegionHistoryButton and also be
        // kept in historyButtonView for unbind.
        view = Utils.findRequiredView(source, R.id.iv_region_history_button, "field 'ivRegionHistoryButton' and method 'click_history_icon'");
        target.ivRegionHistoryButton = Utils.castView(view, R.id.iv_region_history_button, "field 'ivRegionHistoryButton'", ImageView.class);
        historyButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click_history_icon();
            }
        });
        target.vpWeatherForecast = Utils.findRequiredViewAsType(source, R.id.vp_weather_forecast, "field 'vpWeatherForecast'", ViewPager.class);
        target.llWeatherForecastPagerIndicator = Utils.findRequiredViewAsType(source, R.id.ll_weather_forecast_pager_indicator, "field 'llWeatherForecastPagerIndicator'", LinearLayout.class);
        target.rlRegionFragment = Utils.findRequiredViewAsType(source, R.id.rl_region_fragment, "field 'rlRegionFragment'", RelativeLayout.class);
        // Only a listener is bound for rl_set_ble; no fragment field receives this view.
        // setBleView is therefore the only reference unbind can use to detach it.
        view = Utils.findRequiredView(source, R.id.rl_set_ble, "method 'setBle'");
        setBleView = view;
        // The listener captures target, so the view keeps the fragment reachable until unbind
        // removes it. A click that arrives before the debouncing listener re-enables is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setBle();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_region_home_icon, "method 'click_region_home_icon'");
        regionHomeIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click_region_home_icon();
            }
        });
    }

    @Override
    public void unbind() {
        RegionFragment target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The optional fields are nulled too, even if their lookup had already left them null.
        target.tvRegionName = null;
        target.tvCityName = null;
        target.tvCurrentTime = null;
        target.tvCurrentDate = null;
        target.tvDistanceFromRegion = null;
        target.ivConnectionStatus = null;
        target.tvConnectionStatus = null;
        target.ivLocalWeater = null;
        target.tvTemperature = null;
        target.llWeatherLoading = null;
        target.rlRegionConnectionStatus = null;
        target.rlLocalWeatherLayout = null;
        target.ivRegionHistoryButton = null;
        target.vpWeatherForecast = null;
        target.llWeatherForecastPagerIndicator = null;
        target.rlRegionFragment = null;

        // These three views came from required lookups, so they are non-null here and removing
        // their listeners cannot hit a null reference.
        historyButtonView.setOnClickListener(null);
        historyButtonView = null;
        setBleView.setOnClickListener(null);
        setBleView = null;
        regionHomeIconView.setOnClickListener(null);
        regionHomeIconView = null;
    }
}
