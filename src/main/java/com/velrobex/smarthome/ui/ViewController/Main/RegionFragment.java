/*
 * Fills the region card at the top of the main screen from shared singletons: RegionManager for
 * the current region and its gateways, PeripheralManager for their connection state,
 * LocationChecker for the city and the phone's position, RegionWeatherHelper for weather, and
 * HomeSettings for units. refresh() is the main entry point. It draws the name, city, local time,
 * distance and connection badge for one of three cases: no region, the region of devices shared by
 * other accounts, or the user's own region. It then asks for weather, and updateWeatherInfo()
 * draws whatever weather is held at that moment. A non-null unbinder marks that the views are
 * bound, and every redraw entry point returns early without it. The flags set by hideWeatherInfo()
 * and showLocationOnly() stop weather requests and hide parts of the card from then on.
 */
package com.velrobex.smarthome.ui.ViewController.Main;

import android.app.Fragment;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.LocationNotExistException;
import com.velrobex.smarthome.ui.Exceptions.SharedDeviceRegionSelectedException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionLocationNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthome.ui.Helper.RegionWeatherHelper;
import com.velrobex.smarthomesdk.def.TemperatureType;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import unnamed.BleLocationStateProvider;
import unnamed.CopiedRegionInfo;
import unnamed.EventBus;
import unnamed.GuestPermissionManager;
import unnamed.HomeSettings;
import unnamed.LocationChecker;
import unnamed.PeripheralManager;
import unnamed.RegionManager;
import unnamed.ShowGlobalHistoryEvent;
import unnamed.ShowRegionSelectorEvent;

/**
 * The card at the top of MAIN for the current region: its name and city, the time there, how far
 * the phone is, how many of its gateways answer, and the weather with a few days' forecast. Its
 * buttons open the region selector, the history of all devices and the Bluetooth settings.
 */
public class RegionFragment extends Fragment {

    /** Weather icon names of the weather service and the pictures shown for them. */
    static final Map<String, Integer> ICON_RESOURCES = new HashMap<>();

    static {
        // Several service names share one picture, for example "sunny" and "clear". A name that is
        // not listed here falls back to a default icon in updateWeatherInfo().
        ICON_RESOURCES.put("clear", R.drawable.ic_weather_clear);
        ICON_RESOURCES.put("sunny", R.drawable.ic_weather_clear);
        ICON_RESOURCES.put("mostlysunny", R.drawable.ic_weather_partly_cloudy);
        ICON_RESOURCES.put("partlysunny", R.drawable.ic_weather_partly_cloudy);
        ICON_RESOURCES.put("partlycloudy", R.drawable.ic_weather_partly_cloudy);
        ICON_RESOURCES.put("mostlycloudy", R.drawable.ic_weather_cloudy);
        ICON_RESOURCES.put("cloudy", R.drawable.ic_weather_cloudy);
        ICON_RESOURCES.put("fog", R.drawable.ic_weather_cloudy);
        ICON_RESOURCES.put("hazy", R.drawable.ic_weather_cloudy);
        ICON_RESOURCES.put("rain", R.drawable.ic_weather_rain);
        ICON_RESOURCES.put("chancerain", R.drawable.ic_weather_rain);
        ICON_RESOURCES.put("sleet", R.drawable.ic_weather_rain);
        ICON_RESOURCES.put("tstorms", R.drawable.ic_weather_storm);
        ICON_RESOURCES.put("chancetstorms", R.drawable.ic_weather_storm);
        ICON_RESOURCES.put("snow", R.drawable.ic_weather_snow);
        ICON_RESOURCES.put("flurries", R.drawable.ic_weather_snow);
    }

    /**
     * Statute mile in metres, used to turn a distance in metres into miles, for example 3218.688 m
     * / 1609.344 = 2.0 miles.
     */
    private static final float METRES_PER_MILE = 1609.344f;

    @BindView(R.id.tv_region_name) TextView tvRegionName;
    @BindView(R.id.tv_city_name) TextView tvCityName;
    @BindView(R.id.tv_current_time) TextView tvCurrentTime;
    @BindView(R.id.tv_current_date) TextView tvCurrentDate;
    @BindView(R.id.tv_distance_from_region) TextView tvDistanceFromRegion;
    @BindView(R.id.iv_connection_status) ImageView ivConnectionStatus;
    @BindView(R.id.tv_connection_status) TextView tvConnectionStatus;
    @BindView(R.id.iv_local_weather) ImageView ivLocalWeater;
    @BindView(R.id.tv_temperature) TextView tvTemperature;
    @BindView(R.id.ll_weather_loading) LinearLayout llWeatherLoading;
    @BindView(R.id.rl_region_connection_status) RelativeLayout rlRegionConnectionStatus;
    @BindView(R.id.rl_local_weather_layout) RelativeLayout rlLocalWeatherLayout;
    @BindView(R.id.iv_region_history_button) ImageView ivRegionHistoryButton;
    @BindView(R.id.vp_weather_forecast) ViewPager vpWeatherForecast;
    @BindView(R.id.ll_weather_forecast_pager_indicator) LinearLayout llWeatherForecastPagerIndicator;
    @BindView(R.id.rl_region_fragment) RelativeLayout rlRegionFragment;

    private Unbinder unbinder;
    private WeatherForecastPagerAdapter forecastAdapter;
    /**
     * Only hideWeatherInfo() changes this. Once it is false, refresh() sends no weather requests
     * and updateWeatherInfo() draws nothing.
     */
    private boolean weatherShown = true;
    /**
     * Once showLocationOnly() sets this, refresh() stops requesting weather. updateWeatherInfo()
     * still draws weather that is already held, because it checks only weatherShown.
     */
    private boolean locationOnly = false;

    public static RegionFragment newInstance() {
        return new RegionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        View view = inflater.inflate(R.layout.fragment_region, container, false);
        // From here until onDestroyView the unbinder is non-null, and that is what refresh(),
        // updateWeatherInfo() and onDistanceUnitChanged() check before touching any view.
        unbinder = ButterKnife.bind(this, view);
        // The forecast pages are handled by this fragment's child fragment manager, so they belong
        // to this card.
        forecastAdapter = new WeatherForecastPagerAdapter(getChildFragmentManager());
        vpWeatherForecast.setAdapter(forecastAdapter);
        // Each swipe rebuilds the dots so the one for the new page is highlighted.
        vpWeatherForecast.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showForecastIndicator(position);
            }
        });
        // This runs only after binding and after the adapter is set, because refresh() reaches
        // updateWeatherInfo(), which uses both forecastAdapter and the pager.
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the unbinder after unbinding makes later calls from outside, such as
        // onConnectivityChanged(), return early instead of writing to released views.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** Redraws the card for the current region and asks for its weather. */
    public void refresh() {
        // Callers can reach this before the view exists or after it is destroyed, and in both
        // cases nothing is drawn.
        if (unbinder == null) {
            return;
        }
        CopiedRegionInfo region;
        try {
            region = RegionManager.INSTANCE.getCurrentRegion();
        } catch (UserDataRegionNotExistException e) {
            // With no region at all the name and city are blanked. The connection badge gets zero
            // gateways, so it shows only the state text with no count.
            setText(tvRegionName, "");
            setText(tvCityName, "");
            showConnection(PeripheralManager.INSTANCE.getConnectionState(), 0, 0);
            return;
        } catch (SharedDeviceRegionSelectedException e) {
            // The devices other accounts share: the region GuestPermissionManager builds for them
            // gives their place's time zone and weather.
            CopiedRegionInfo shared = GuestPermissionManager.INSTANCE.buildRegionInfo();
            setText(tvRegionName, getString(R.string.view_region_selector_title_other_accounts));
            setText(tvCityName, "");
            // The shared devices' region shows no distance and no gateway count, only its time
            // zone, its connection state and its weather.
            setText(tvDistanceFromRegion, "");
            showTime(shared.getTimeZone());
            // The state is taken over the gateways of the shared devices only. Passing 0 for the
            // gateway count keeps the "x/y" count off the badge.
            showConnection(PeripheralManager.INSTANCE.getConnectionStateOfGateways(GuestPermissionManager.INSTANCE.getGatewayMacs()), 0, 0);
            if (weatherShown && !locationOnly) {
                RegionWeatherHelper.INSTANCE.request(shared.getRegionId(), shared.getLocation());
            }
            updateWeatherInfo();
            return;
        }
        // From here on it is the user's own region, which has an id, a name, maybe a time zone and
        // a stored place.
        setText(tvRegionName, region.getRegionName());
        String city = LocationChecker.INSTANCE.getCityName(region.getRegionId());
        RegionWeatherHelper.RegionWeatherInfo weather = RegionWeatherHelper.INSTANCE.getWeatherInfo(region.getRegionId());
        // The city comes from LocationChecker first. The weather's city is used only when that
        // lookup gives null or "".
        if ((city == null || city.isEmpty()) && weather != null) {
            city = weather.getCity();
        }
        setText(tvCityName, city == null ? "" : city);
        // A region without a time zone shows the phone's own local time.
        showTime(region.getTimeZone() != null ? region.getTimeZone() : TimeZone.getDefault());
        // The distance drawing is reused here so the distance is shown in the current unit
        // setting.
        onDistanceUnitChanged();
        // For example, with state PARTIAL, 2 gateways connected and 3 in the region, the badge
        // reads the partial text followed by "2/3".
        showConnection(PeripheralManager.INSTANCE.getConnectionState(region),
                PeripheralManager.INSTANCE.getConnectedGatewayCount(region), RegionManager.INSTANCE.getGatewayCount(region.getRegionId()));
        // The weather is drawn right after the request, so updateWeatherInfo() shows whatever the
        // helper holds at that moment.
        if (weatherShown && !locationOnly) {
            try {
                RegionWeatherHelper.INSTANCE.request(region.getRegionId(), RegionManager.INSTANCE.getRegionLocation(region.getRegionId()));
            } catch (UserDataRegionLocationNotExistException ignored) {
                // A region without a place has no weather.
            }
        }
        updateWeatherInfo();
    }

    /** The network or Bluetooth went on or off: the connection badge is redrawn. */
    public void onConnectivityChanged() {
        // The whole card is redrawn, not only the badge, so this also sends a new weather request
        // when weather is shown.
        refresh();
    }

    /** Shows the weather RegionWeatherHelper holds for the current region (or that it is being asked for). */
    public void updateWeatherInfo() {
        // It also returns once hideWeatherInfo() has run, so a late weather result cannot bring
        // the weather views back.
        if (unbinder == null || !weatherShown) {
            return;
        }
        RegionWeatherHelper.RegionWeatherInfo info;
        String city = null;
        boolean requested = false;
        try {
            // Only the own-region path reads the city from LocationChecker. For the shared
            // devices' region, city stays null and the weather's city is used if there is one.
            int regionId = RegionManager.INSTANCE.getCurrentRegion().getRegionId();
            info = RegionWeatherHelper.INSTANCE.getWeatherInfo(regionId);
            city = LocationChecker.INSTANCE.getCityName(regionId);
            requested = RegionWeatherHelper.INSTANCE.isRequested(regionId);
        } catch (UserDataRegionNotExistException e) {
            // With no region, requested stays false, so the branch below hides the loading line
            // instead of showing it.
            info = null;
        } catch (SharedDeviceRegionSelectedException e) {
            int regionId = GuestPermissionManager.INSTANCE.buildRegionInfo().getRegionId();
            info = RegionWeatherHelper.INSTANCE.getWeatherInfo(regionId);
            requested = RegionWeatherHelper.INSTANCE.isRequested(regionId);
        }
        if (info == null) {
            // No weather known for the region's place: neither its forecast nor the city the weather named;
            // the loading line only while a request for it is on its way (none once the service said no).
            setVisible(llWeatherLoading, requested);
            setText(tvTemperature, "");
            setText(tvCityName, city == null ? "" : city);
            // INVISIBLE rather than GONE keeps the pager's space, so the card's layout does not
            // jump when weather arrives.
            vpWeatherForecast.setVisibility(View.INVISIBLE);
            llWeatherForecastPagerIndicator.setVisibility(View.INVISIBLE);
            return;
        }
        setVisible(llWeatherLoading, false);
        vpWeatherForecast.setVisibility(View.VISIBLE);
        llWeatherForecastPagerIndicator.setVisibility(View.VISIBLE);
        // Celsius only when the setting equals CELSIUS. Any other value, including null, gives
        // Fahrenheit.
        boolean celsius = TemperatureType.CELSIUS.equals(HomeSettings.INSTANCE.getTemperatureUnit());
        // The reading is rounded to the nearest whole degree, so 21.6 shows as "22°" and 21.4 as
        // "21°".
        setText(tvTemperature, Math.round(celsius ? info.getTemperatureC() : info.getTemperatureF()) + "°");
        if (ivLocalWeater != null) {
            Integer icon = ICON_RESOURCES.get(info.getIcon());
            // A missing or unknown icon name, including null, gives no map entry, and the default
            // picture is shown.
            ivLocalWeater.setImageResource(icon != null ? icon : R.drawable.ic_whether_tigi_16);
        }
        // the city the weather names, unless the region's own place has a city
        if ((city == null || city.isEmpty()) && info.getCity() != null) {
            setText(tvCityName, info.getCity());
        }
        // The adapter gets the new list and is told the data changed, so the pager rebuilds its
        // pages before the dots are counted.
        forecastAdapter.setForecasts(info.getForecasts());
        forecastAdapter.notifyDataSetChanged();
        // The dots are rebuilt against the adapter's new count, keeping the page the pager is
        // already on highlighted.
        showForecastIndicator(vpWeatherForecast.getCurrentItem());
    }

    /** The card without its weather part (a card without a background picture has no room for it). */
    public void hideWeatherInfo() {
        // The flag is set before the views are hidden, so any later refresh() or weather callback
        // leaves the weather part hidden.
        weatherShown = false;
        // GONE rather than INVISIBLE frees the weather part's space on the card.
        rlLocalWeatherLayout.setVisibility(View.GONE);
        vpWeatherForecast.setVisibility(View.GONE);
        llWeatherForecastPagerIndicator.setVisibility(View.GONE);
        setVisible(llWeatherLoading, false);
    }

    /** Only the region's name and place: no time, date, distance or connection. */
    public void showLocationOnly() {
        // refresh() keeps writing the time, date and badge text. They simply stay hidden, and
        // weather requests stop.
        locationOnly = true;
        setVisible(tvCurrentTime, false);
        setVisible(tvCurrentDate, false);
        setVisible(tvDistanceFromRegion, false);
        rlRegionConnectionStatus.setVisibility(View.GONE);
    }

    /** Shows the phone's distance from the region in the unit the settings name. */
    public void onDistanceUnitChanged() {
        // The view check also covers the case after onDestroyView, when the bound fields have been
        // nulled.
        if (unbinder == null || tvDistanceFromRegion == null) {
            return;
        }
        try {
            // If the phone's place is unknown, the region or its place is missing, or the shared
            // devices' region is selected, the distance is blanked.
            Location here = LocationChecker.INSTANCE.getLocation();
            Location place = RegionManager.INSTANCE.getRegionLocation(RegionManager.INSTANCE.getCurrentRegion().getRegionId());
            // Location.distanceTo returns metres. For example, 12500 m is passed as 12.5
            // kilometres or as about 7.77 miles.
            float metres = place.distanceTo(here);
            // Miles only when the setting equals MILE. Every other value shows kilometres.
            if (HomeSettings.DistanceUnit.MILE.equals(HomeSettings.INSTANCE.getDistanceUnit())) {
                tvDistanceFromRegion.setText(getString(R.string.region_distance_miles, metres / METRES_PER_MILE));
            } else {
                tvDistanceFromRegion.setText(getString(R.string.region_distance_kilometres, metres / 1000f));
            }
        } catch (LocationNotExistException | UserDataRegionLocationNotExistException
                | UserDataRegionNotExistException | SharedDeviceRegionSelectedException e) {
            // Without the phone's or the region's place there is no distance to show.
            tvDistanceFromRegion.setText("");
        }
    }

    @OnClick(R.id.iv_region_history_button)
    public void click_history_icon() {
        // The card posts only the event. Whoever listens on the bus opens the history.
        EventBus.INSTANCE.post(new ShowGlobalHistoryEvent());
    }

    @OnClick(R.id.rl_region_home_icon)
    public void click_region_home_icon() {
        EventBus.INSTANCE.post(new ShowRegionSelectorEvent());
    }

    /** Bluetooth is off: the connection badge opens the phone's Bluetooth settings. */
    @OnClick(R.id.rl_set_ble)
    public void setBle() {
        // A tap while Bluetooth is already on does nothing.
        if (!BleLocationStateProvider.INSTANCE.isBluetoothEnabled()) {
            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        }
    }

    private void showTime(TimeZone zone) {
        Date now = new Date();
        // New formats are made on each call, in the phone's locale, so the zone set below affects
        // only this call's text.
        DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
        DateFormat date = DateFormat.getDateInstance(DateFormat.MEDIUM);
        // Both formats use the region's zone, so near midnight the date can differ from the
        // phone's. For example, 23:30 UTC shows as 08:30 on the next day in a UTC+9 zone.
        time.setTimeZone(zone);
        date.setTimeZone(zone);
        setText(tvCurrentTime, time.format(now));
        setText(tvCurrentDate, date.format(now));
    }

    private void showConnection(PeripheralManager.ConnectionState state, int connected, int gateways) {
        int icon;
        int text;
        // The state must not be null, because a switch on a null enum throws NullPointerException.
        switch (state) {
            case CONNECTED:
                icon = R.drawable.region_ble_connected;
                text = R.string.region_connection_connected;
                break;
            // Updating and partly connected share one icon and one text.
            case UPDATING:
            case PARTIAL:
                icon = R.drawable.region_ble_processing;
                text = R.string.region_connection_partial;
                break;
            default:
                icon = R.drawable.region_ble_disconnected;
                text = R.string.region_connection_disconnected;
                break;
        }
        // After unbind the bound fields are null, so each view is checked before use.
        if (ivConnectionStatus != null) {
            ivConnectionStatus.setImageResource(icon);
        }
        // The count is appended only for a region with gateways, for example "connected text 3/3".
        // With 0 gateways only the text is shown.
        setText(tvConnectionStatus, gateways > 0 ? getString(text) + " " + connected + "/" + gateways : getString(text));
    }

    private void showForecastIndicator(int selected) {
        // The dots are rebuilt from scratch on every call, one per forecast page.
        llWeatherForecastPagerIndicator.removeAllViews();
        for (int i = 0; i < forecastAdapter.getCount(); i++) {
            ImageView dot = new ImageView(getActivity());
            // For example, with 3 pages and page 1 selected, the dots are dot1, dot2, dot1.
            dot.setImageResource(i == selected ? R.drawable.dot2 : R.drawable.dot1);
            llWeatherForecastPagerIndicator.addView(dot);
        }
    }

    /**
     * The helpers tolerate null views, so the draw methods can run after a view was unbound.
     */
    private static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            // Hidden views use GONE, so they take no space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
