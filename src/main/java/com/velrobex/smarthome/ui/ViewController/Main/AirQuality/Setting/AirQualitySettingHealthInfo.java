/*
 * Shows health-band information for either PM2.5 or VOCs for one peripheral, chosen by a boolean
 * flag in the fragment arguments. onCreateView binds the views and looks up the peripheral by the
 * id argument. It then makes one of the two panels visible, hides the other and sets the shared
 * title. The PM2.5 path also fills four range labels from thresholds that AirQualityItem returns
 * for the region stored against the peripheral's MAC address. The only click handler is the back
 * button, which pops this screen.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AirQuality.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import unnamed.AirQualityItem;
import unnamed.ExtraKeys;
import unnamed.HomeSettings;
import unnamed.LoadTrackingFragmentCompat;

public class AirQualitySettingHealthInfo extends LoadTrackingFragmentCompat {

    private static final String TAG = "com.velrobex.smarthome.ui.ViewController.Main.AirQuality.Setting.AirQualitySettingHealthInfo";
    private Unbinder unbinder;

    @BindView(R.id.llPM25HealthInfo)
    LinearLayout llPM25Info;

    @BindView(R.id.llVOCsHealthInfo)
    LinearLayout llVOCsInfo;

    /**
     * Shared title; whichever show method runs sets its text.
     */
    @BindView(R.id.tvHealthInfoTitle)
    TextView tvHelthInfoTitle;

    @BindView(R.id.tvPM25NormalRange)
    TextView tvPM25NormalValue;
    @BindView(R.id.tvPM25LightRange)
    TextView tvPM25LightValue;
    @BindView(R.id.tvPM25ModerateRange)
    TextView tvPM25ModerateValue;
    @BindView(R.id.tvPM25SeriousRange)
    TextView tvPM25SeriousValue;


    private Activity activity;
    private DKPeripheralInfo peripheralInfo = null;


    public AirQualitySettingHealthInfo() {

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

        View view = inflater.inflate(R.layout.fragment_airquality_health_info_pager_main,
                (ViewGroup) container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return view;
        }

        int peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
        peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        // A missing flag defaults to true, so arguments carrying only an id show the PM2.5 panel.
        if (bundle.getBoolean(ExtraKeys.Key.AQI_INFO_PM25.name(), true)) {
            showPM25Info();
            hideVOCsInfo();
        } else {
            hidePM25Info();
            showVOCsInfo();
        }

        return view;
    }

    private void hideVOCsInfo() {
        llVOCsInfo.setVisibility(View.GONE);
    }

    private void showVOCsInfo() {
        llVOCsInfo.setVisibility(View.VISIBLE);
        tvHelthInfoTitle.setText(R.string.healthinfo_title_voc);
    }

    private void hidePM25Info() {
        llPM25Info.setVisibility(View.GONE);
    }

    /**
     * Must run after peripheralInfo is assigned in onCreateView, because it reads the peripheral's
     * MAC address to pick the region.
     */
    private void showPM25Info() {
        llPM25Info.setVisibility(View.VISIBLE);
        tvHelthInfoTitle.setText(R.string.healthinfo_title_pm25);

        HomeSettings.Region region = HomeSettings.INSTANCE.getRegion(peripheralInfo.getMacAddress());
        // Needs at least three ascending thresholds, each the inclusive upper bound of one band.
        int[] thresholds = AirQualityItem.getThresholds(region);

        // Bands are consecutive integer ranges: with thresholds {35, 75, 150} the labels read 0 -
        // 35, 36 - 75, 76 - 150 and ≧ 151.
        tvPM25NormalValue.setText("0 - " + thresholds[0]);
        tvPM25LightValue.setText((thresholds[0] + 1) + " - " + thresholds[1]);
        tvPM25ModerateValue.setText((thresholds[1] + 1) + " - " + thresholds[2]);
        tvPM25SeriousValue.setText("≧ " + (thresholds[2] + 1));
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
        // After unbinding, all seven bound views are null, so nothing may use them until
        // onCreateView binds again.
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
