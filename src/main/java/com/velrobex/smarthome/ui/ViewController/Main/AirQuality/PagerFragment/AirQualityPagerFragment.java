/*
 * Displays one air detector's readings on a pager page: PM2.5 and VOC values with their labels and
 * colors, an advice icon and text, the gateway name, and an online, update or offline indicator.
 * refreshView pulls the current status from the inherited peripheralInfo, wraps it in an
 * AirQualityItem and hands it to updateAirQuality, which applies the gateway state first and then
 * fills every reading view. A tap on the settings icon goes through the presenter supplied by
 * setListener, and showSettingPage opens the air-quality settings screen for this peripheral.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AirQuality.PagerFragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.GatewayState;
import com.velrobex.smarthomesdk.info.DKAirDetectorStatusInfo;

import unnamed.AirQualityDisplay;
import unnamed.AirQualityItem;
import unnamed.BleLocationStateProvider;
import unnamed.ExtraKeys;
import unnamed.PeripheralFragment2;
import unnamed.ScreenNavigator;
import unnamed.SettingsContract;
import unnamed.SettingsPresenter;

public class AirQualityPagerFragment extends PeripheralFragment2 implements SettingsContract.SettingsView {

    protected final static String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.AirQuality.PagerFragment.AirQualityPagerFragment";

    @BindView(R.id.iv_pm25_status_indicator) ImageView ivPM25StatusIndicator;
    @BindView(R.id.iv_pm25_battery_indicator) ImageView ivPM25BatteryIndicator;
    @BindView(R.id.tv_pm25_name) TextView tvPM25Name;
    @BindView(R.id.iv_schedule_management) ImageView ivScheduleManagement;
    @BindView(R.id.rl_pm25_mask) RelativeLayout rlPM25Mask;
    @BindView(R.id.tv_pm25) TextView tvPM25;
    @BindView(R.id.tv_pm25_value_desc) TextView tvPM25ValueDesc;
    @BindView(R.id.tv_pm25_value) TextView tvPM25Value;
    @BindView(R.id.tv_pm25_value_unit) TextView tvPM25ValueUnit;
    @BindView(R.id.tv_vocs) TextView tvVOCs;
    @BindView(R.id.tv_vocs_value_desc) TextView tvVOCsValueDesc;
    @BindView(R.id.tv_vocs_value) TextView tvVOCsValue;
    @BindView(R.id.tv_vocs_value_unit) TextView tvVOCsValueUnit;
    @BindView(R.id.iv_pm25_status_icon) ImageView ivPM25StatusIcon;
    @BindView(R.id.tv_pm25_status_desc) TextView tvPM25StatusDesc;

    /**
     * Filled only through setListener; clickSetting dereferences it, so it must be set before the
     * settings icon can be tapped.
     */
    private SettingsContract.SettingsListener presenter;

    /**
     * Keeps the peripheral index and an AIR_DETECTOR type on inherited fields rather than in an
     * arguments Bundle.
     */
    public static AirQualityPagerFragment newInstance(final int peripheralIndex) {
        final AirQualityPagerFragment fragment = new AirQualityPagerFragment();
        fragment.peripheralIndex = peripheralIndex;
        fragment.peripheralType = DKPeripheralType.AIR_DETECTOR;
        return fragment;
    }

    @OnClick(R.id.iv_schedule_management)
    public void clickSetting(){
        presenter.onSettingsRequested();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built with this view and its reference is not kept here; the presenter
        // field is filled only when setListener is called.
        new SettingsPresenter(this);
    }

    private void updateGatewayState(GatewayState state) {
        // A null state, or BleLocationStateProvider reporting disabled, is treated as OFFLINE
        // whatever the gateway reported, so the offline icon and the mask show.
        if (state == null || !BleLocationStateProvider.INSTANCE.isEnabled()) {
            state = GatewayState.OFFLINE;
        }
        // READY and FIRMWARE_UPDATE differ only in their icon and both hide the mask; every other
        // state shows the mask over the readings.
        switch (state) {
            case READY:
                ivPM25StatusIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_online));
                rlPM25Mask.setVisibility(View.GONE);
                break;
            case FIRMWARE_UPDATE:
                ivPM25StatusIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_update));
                rlPM25Mask.setVisibility(View.GONE);
                break;
            default:
                ivPM25StatusIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_offline));
                rlPM25Mask.setVisibility(View.VISIBLE);
                break;
        }
        // Enabled in every branch, so the settings icon stays tappable even while offline.
        ivScheduleManagement.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException once the bindings are already cleared, so a repeated
        // call here is swallowed instead of breaking the destroy path.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ex) {
            // ignore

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
        // The cast expects the current status to be a DKAirDetectorStatusInfo; with no
        // peripheralInfo or no status yet, the views keep whatever they last showed.
        DKAirDetectorStatusInfo status = (DKAirDetectorStatusInfo) (peripheralInfo != null ? peripheralInfo.getCurrentStatus() : null);
        if (status == null) {
            return;
        }
        updateAirQuality(new AirQualityItem(peripheralInfo, status));
    }

    public void updateAirQuality(AirQualityDisplay airQuality) {
        // getResources and the bound views need the fragment attached, so updates that arrive
        // while it is detached are dropped.
        if (!isAdded()) {
            return;
        }

        // Gateway state is applied before the readings so the mask and indicator match the current
        // connection; the name shown comes from gatewayInfo, not from the peripheral.
        updateGatewayState(gatewayInfo.getGatewayState());
        /* PM25 */
        tvPM25Name.setText(gatewayInfo.getName());
        tvPM25.setTextColor(getResources().getColor(airQuality.getPm25Color()));

        tvPM25ValueDesc.setText(airQuality.getPm25Label());

        // A new rounded background on each call, filled with the PM2.5 color resource, so the
        // label sits on the same color used for the value and unit text.
        final GradientDrawable backgroundPM25 = new GradientDrawable();
        backgroundPM25.setCornerRadius(8f);
        backgroundPM25.setColor(getResources().getColor(airQuality.getPm25Color()));
        tvPM25ValueDesc.setBackground(backgroundPM25);
        tvPM25Value.setText(String.valueOf(airQuality.getPm25()));
        tvPM25Value.setTextColor(getResources().getColor(airQuality.getPm25Color()));
        tvPM25ValueUnit.setTextColor(getResources().getColor(airQuality.getPm25Color()));

        /* VOC */
        tvVOCs.setTextColor(getResources().getColor(airQuality.getVocColor()));

        tvVOCsValueDesc.setText(airQuality.getVocLabel());

        // Same pattern as PM2.5: the VOC color resource drives the title, the label background,
        // the value and the unit together.
        final GradientDrawable backgroundVOC = new GradientDrawable();
        backgroundVOC.setCornerRadius(8f);
        backgroundVOC.setColor(getResources().getColor(airQuality.getVocColor()));
        tvVOCsValueDesc.setBackground(backgroundVOC);
        tvVOCsValue.setText(String.valueOf(airQuality.getVoc()));
        tvVOCsValue.setTextColor(getResources().getColor(airQuality.getVocColor()));
        tvVOCsValueUnit.setTextColor(getResources().getColor(airQuality.getVocColor()));

        /* Emoticon */
        ivPM25StatusIcon.setImageResource(airQuality.getEmoticonRes());
        tvPM25StatusDesc.setText(airQuality.getAdviceRes());
    }

    @Override
    public void showSettingPage() {
        // Navigation happens only with a known peripheral and while the inherited disconnected
        // flag is false; otherwise the request is ignored without feedback.
        if (peripheralInfo != null) {
            if (disconnected) {return;}
            Bundle bundle = new Bundle();
            // The peripheral id travels under the enum constant's name as the Bundle key.
            bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.AIRQUALITY_SETTING, bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
        }
    }

    @Override
    public void setListener(SettingsContract.SettingsListener listener) {
        this.presenter = listener;
    }
}
