/*
 * Lets the user pick temperature, distance and currency units from three pairs of TextViews, each
 * pair working as a two-way toggle. On creation the fragment binds its views, reads the accent
 * colour and highlights, for each pair, the unit currently stored in HomeSettings.INSTANCE. A
 * click stores the new unit in HomeSettings, repaints its pair and then posts a matching change
 * event on EventBus.INSTANCE, so the stored value is already updated when the event goes out. The
 * views are valid only between onCreateView and onDestroyView, where the ButterKnife binding is
 * released.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.TemperatureType;

import unnamed.EventBus;
import unnamed.CurrencyUnitChangeEvent;
import unnamed.DistanceUnitChangeEvent;
import unnamed.HomeSettings;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.TemperatureUnitChangeEvent;

public class Setting_Unit extends LoadTrackingFragmentCompat {

    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Setting.Setting_Unit";

    // Hold a reference to parent activity
    private Activity activity;

    // Unbinder for ButterKnife
    private Unbinder unbinder;

    // Temperature Type TextViews
    @BindView(R.id.tv_temp_c) TextView tvTempC;
    @BindView(R.id.tv_temp_f) TextView tvTempF;

    // Distance Type TextViews
    @BindView(R.id.tv_distance_km) TextView tvDistanceKM;
    @BindView(R.id.tv_distance_mile) TextView tvDistanceMile;

    // Currency Type TextViews
    @BindView(R.id.tv_currency_eu) TextView tvCurrencyEu;
    @BindView(R.id.tv_currency_us) TextView tvCurrencyUs;

    // Store accent color
    private int accentColor;

    /**
     * The setting is saved before the event is posted, so anything that reads HomeSettings in
     * response to TemperatureUnitChangeEvent already sees CELSIUS.
     */
    @OnClick(R.id.tv_temp_c)
    public void clickC() {
        HomeSettings.INSTANCE.setTemperatureUnit(TemperatureType.CELSIUS);
        highlightCelsius();

        EventBus eventBus = EventBus.INSTANCE;
        eventBus.post(new TemperatureUnitChangeEvent());
    }

    /**
     * The selected option gets white text on the accent colour and the other option gets the
     * reverse. accentColor must already be set; otherwise both views are painted with 0, which is
     * fully transparent.
     */
    private void highlightCelsius() {
        // Update View (TextView)
        tvTempC.setTextColor(Color.WHITE);
        tvTempC.setBackgroundColor(accentColor);
        tvTempF.setTextColor(accentColor);
        tvTempF.setBackgroundColor(Color.WHITE);
    }

    @OnClick(R.id.tv_temp_f)
    public void clickF() {
        HomeSettings.INSTANCE.setTemperatureUnit(TemperatureType.FAHRENHEIT);
        highlightFahrenheit();

        EventBus eventBus = EventBus.INSTANCE;
        eventBus.post(new TemperatureUnitChangeEvent());
    }

    /**
     * Mirror of highlightCelsius() with the two views' colours swapped.
     */
    private void highlightFahrenheit() {
        // Update View (TextView)
        tvTempC.setTextColor(accentColor);
        tvTempC.setBackgroundColor(Color.WHITE);
        tvTempF.setTextColor(Color.WHITE);
        tvTempF.setBackgroundColor(accentColor);
    }

    /**
     * Same save, repaint and post sequence as clickC(), applied to distance and posting
     * DistanceUnitChangeEvent.
     */
    @OnClick(R.id.tv_distance_km)
    public void clickKM() {
        HomeSettings.INSTANCE.setDistanceUnit(HomeSettings.DistanceUnit.KILOMETER);
        highlightKilometer();

        EventBus eventBus = EventBus.INSTANCE;
        eventBus.post(new DistanceUnitChangeEvent());
    }

    private void highlightKilometer() {
        // Update View (TextView)
        tvDistanceKM.setTextColor(Color.WHITE);
        tvDistanceKM.setBackgroundColor(accentColor);
        tvDistanceMile.setTextColor(accentColor);
        tvDistanceMile.setBackgroundColor(Color.WHITE);
    }

    @OnClick(R.id.tv_distance_mile)
    public void clickMI() {
        HomeSettings.INSTANCE.setDistanceUnit(HomeSettings.DistanceUnit.MILE);
        highlightMile();

        EventBus eventBus = EventBus.INSTANCE;
        eventBus.post(new DistanceUnitChangeEvent());
    }

    private void highlightMile() {
        // Update View (TextView)
        tvDistanceKM.setTextColor(accentColor);
        tvDistanceKM.setBackgroundColor(Color.WHITE);
        tvDistanceMile.setTextColor(Color.WHITE);
        tvDistanceMile.setBackgroundColor(accentColor);
    }

    /**
     * Keeps the activity so onCreateView can read the accent colour from its resources; onAttach
     * runs before onCreateView in the fragment lifecycle.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Currency toggle with the same sequence; this fragment only ever stores EURO or DOLLAR.
     */
    @OnClick(R.id.tv_currency_eu)
    public void clickEU() {
        HomeSettings.INSTANCE.setCurrency(HomeSettings.Currency.EURO);
        highlightEuro();

        EventBus eventBus = EventBus.INSTANCE;
        eventBus.post(new CurrencyUnitChangeEvent());
    }

    private void highlightEuro() {
        // Update View (TextView)
        tvCurrencyEu.setTextColor(Color.WHITE);
        tvCurrencyEu.setBackgroundColor(accentColor);
        tvCurrencyUs.setTextColor(accentColor);
        tvCurrencyUs.setBackgroundColor(Color.WHITE);
    }

    @OnClick(R.id.tv_currency_us)
    public void clickUS() {
        HomeSettings.INSTANCE.setCurrency(HomeSettings.Currency.DOLLAR);
        highlightDollar();

        EventBus eventBus = EventBus.INSTANCE;
        eventBus.post(new CurrencyUnitChangeEvent());
    }

    private void highlightDollar() {
        // Update View (TextView)
        tvCurrencyEu.setTextColor(accentColor);
        tvCurrencyEu.setBackgroundColor(Color.WHITE);
        tvCurrencyUs.setTextColor(Color.WHITE);
        tvCurrencyUs.setBackgroundColor(accentColor);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.setting_units, container, false);

        // ButterKnife
        unbinder = ButterKnife.bind(this, fragmentView);

        // Get accent color
        accentColor = activity.getResources().getColor(R.color.accent_color);

        // Highlight the currently selected units
        if (TemperatureType.CELSIUS.equals(HomeSettings.INSTANCE.getTemperatureUnit()))
            highlightCelsius();
        else
            highlightFahrenheit();

        // Each pair is painted from the stored value with a plain else. Any value other than
        // KILOMETER, including null, shows Mile as selected, and the same holds for Fahrenheit and
        // Dollar.
        if (HomeSettings.DistanceUnit.KILOMETER.equals(HomeSettings.INSTANCE.getDistanceUnit()))
            highlightKilometer();
        else
            highlightMile();

        if (HomeSettings.Currency.EURO.equals(HomeSettings.INSTANCE.getCurrency()))
            highlightEuro();
        else
            highlightDollar();

        return fragmentView;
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
    public void onDestroyView() {
        super.onDestroyView();

        // unbind() throws IllegalStateException on a second call, which is ignored here; a null
        // unbinder means onCreateView never bound the views.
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
}
