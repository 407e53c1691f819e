/*
 * Lets the user pick one of three PM2.5 standards (TW_GB, CN, US) for one peripheral and save it
 * in HomeSettings under the peripheral's MAC address. onCreateView binds the views and looks up
 * the peripheral from the id argument. It then reads the stored region and replays the matching
 * select method to check it. Each select method hides all three check marks, shows its own and
 * records the choice in standard. Saving writes standard's value and pops the screen; leaving by
 * back discards the choice.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AirQuality.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import unnamed.ExtraKeys;
import unnamed.HomeSettings;
import unnamed.LoadTrackingFragmentCompat;

public class AirQualitySettingStandardSelect extends LoadTrackingFragmentCompat {

    private static final String TAG = "com.velrobex.smarthome.ui.ViewController.Main.AirQuality.Setting.AirQualitySettingStandardSelect";

    @BindView(R.id.ivPM25StandardTWGBSelect)
    ImageView ivPM25StandardTWGBSelect;
    @BindView(R.id.ivPM25StandardCNSelect)
    ImageView ivPM25StandardCNSelect;
    @BindView(R.id.ivPM25StandardUSSelect)
    ImageView ivPM25StandardUSSelect;

    private Unbinder unbinder;

    private Activity activity;
    private Bundle arguments = null;
    private int peripheralId;
    private DKPeripheralInfo peripheralInfo = null;

    /**
     * Pending choice, written to HomeSettings only by savePM25Standard; it starts from the stored
     * region.
     */
    private HomeSettings.Region standard;

    public AirQualitySettingStandardSelect() {

    }

    @OnClick(R.id.tv_save)
    public void savePM25Standard() {
        // Stores the enum's getValue() rather than the enum itself; the other screens read it back
        // as a Region through getRegion.
        HomeSettings.INSTANCE.setRegion(peripheralInfo.getMacAddress(), standard.getValue());
        clickBack();
    }

    @OnClick(R.id.llStandardTWGB)
    public void selectPM25StandardTWGB() {
        // Clearing every check first leaves only the tapped row marked, like a radio group.
        hideAllChecks();
        ivPM25StandardTWGBSelect.setVisibility(View.VISIBLE);
        standard = HomeSettings.Region.TW_GB;
    }

    @OnClick(R.id.llStandardCN)
    public void selectPM25StandardCN() {
        hideAllChecks();
        ivPM25StandardCNSelect.setVisibility(View.VISIBLE);
        standard = HomeSettings.Region.CN;
    }

    @OnClick(R.id.llStandardUS)
    public void selectPM25StandardUS() {
        hideAllChecks();
        ivPM25StandardUSSelect.setVisibility(View.VISIBLE);
        standard = HomeSettings.Region.US;
    }

    @OnClick(R.id.ibBack)
    public void clickBack() {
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

        View view = inflater.inflate(R.layout.fragment_airquality_settings_pm25_select_standard,
                (ViewGroup) container, false);
        unbinder = ButterKnife.bind(this, view);

        // Get all parameters from arguments
        arguments = getArguments();
        // Without arguments no peripheral is known, so nothing is pre-checked and standard stays
        // unset.
        if (arguments == null) {
            return view;
        }

        // getInt yields 0 when the key is absent; the id is kept in a field along with the
        // arguments.
        peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
        peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        // Mark the currently saved standard
        standard = HomeSettings.INSTANCE.getRegion(peripheralInfo.getMacAddress());
        // Calls the same select methods a tap would, so the check mark and standard start out in
        // step. A region outside the three leaves every check in its layout default.
        switch (standard) {
            case TW_GB:
                selectPM25StandardTWGB();
                break;
            case US:
                selectPM25StandardUS();
                break;
            case CN:
                selectPM25StandardCN();
                break;
            default:
                break;
        }

        return view;
    }

    private void hideAllChecks() {
        ivPM25StandardTWGBSelect.setVisibility(View.GONE);
        ivPM25StandardCNSelect.setVisibility(View.GONE);
        ivPM25StandardUSSelect.setVisibility(View.GONE);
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
        // Unbinding nulls the three check-mark fields, so the select methods must not run after
        // this.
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
