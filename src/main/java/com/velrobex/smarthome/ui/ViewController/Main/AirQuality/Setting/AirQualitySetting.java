/*
 * Shows the air-quality settings screen for one peripheral and routes its panels to the
 * health-info and PM2.5 standard-selection screens. The peripheral is named by an integer id in
 * the fragment arguments. onCreateView inflates the layout, binds views and click handlers through
 * ButterKnife, and looks up the peripheral through DKDeviceManager. The three panel handlers pass
 * that peripheral's id to ScreenNavigator in a new Bundle. onResume refreshes the standard label
 * from the region HomeSettings stores for the peripheral's MAC address, and onDestroyView releases
 * the bindings.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AirQuality.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import me.grantland.widget.AutofitTextView;

import unnamed.ExtraKeys;
import unnamed.HomeSettings;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;

public class AirQualitySetting extends LoadTrackingFragmentCompat {

    private static final String TAG = "com.velrobex.smarthome.ui.ViewController.Main.AirQuality.Setting.AirQualitySetting";

    /**
     * Label naming the PM2.5 standard in effect; written only by updatePM25StandardText and set
     * back to null by the binding's unbind.
     */
    @BindView(R.id.tvPM25Standard)
    AutofitTextView tvPM25Standard;
    private Unbinder unbinder;

    private Activity activity;
    /**
     * Looked up each time the view is created, from the id in the arguments; it stays null when no
     * arguments were supplied.
     */
    private DKPeripheralInfo peripheralInfo = null;


    public AirQualitySetting() {

    }

    @OnClick(R.id.llPM25InfoPanel)
    public void showPM25Info() {
        // The boolean flag tells the health-info screen which of its two panels to show; true
        // selects PM2.5.
        Bundle bundle = new Bundle();
        bundle.putBoolean(String.valueOf(ExtraKeys.Key.AQI_INFO_PM25), true);
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.AIRQUALITY_SETTING_HEALTH_INFO,
                bundle,
                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @OnClick(R.id.llVOCsInfoPanel)
    public void showVOCsInfo() {
        Bundle bundle = new Bundle();
        // False makes the same health-info screen show its VOCs panel instead.
        bundle.putBoolean(String.valueOf(ExtraKeys.Key.AQI_INFO_PM25), false);
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.AIRQUALITY_SETTING_HEALTH_INFO,
                bundle,
                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @OnClick(R.id.llPM25StandardPanel)
    public void selectPM25Standard() {
        Bundle bundle = new Bundle();
        // Only the peripheral id is passed; the selection screen reads the stored standard itself.
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.AIRQUALITY_SETTING_STANDARD_SELECT,
                bundle,
                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @OnClick(R.id.btn_device_setting_complete)
    public void clickDone() {
        pressBack();
    }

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
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_airquality_settings,
                (ViewGroup) container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return view;
        }

        // getInt returns 0 when the key is absent, and that id is then looked up as is.
        int peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
        peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the label shows a standard saved while
        // this fragment was behind the selection screen.
        updatePM25StandardText();
    }

    private void updatePM25StandardText() {
        if (peripheralInfo == null) {return;}
        HomeSettings.Region region = HomeSettings.INSTANCE.getRegion(peripheralInfo.getMacAddress());
        // A region other than the three listed leaves the label's existing text unchanged.
        switch (region) {
            case US:
                tvPM25Standard.setText(R.string.unit_microgram_us);
                break;
            case CN:
                tvPM25Standard.setText(R.string.unit_microgram_cn);
                break;
            case TW_GB:
                tvPM25Standard.setText(R.string.unit_microgram_twgb);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound label and detaches the click listeners, so no handler may
        // touch the views after this.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignore) {
            // bindings were already cleared, ignore
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
