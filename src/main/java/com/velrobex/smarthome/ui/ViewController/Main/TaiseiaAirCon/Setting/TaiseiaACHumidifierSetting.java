/*
 * Shows and changes the humidifier level of one air-conditioner peripheral: disabled, low or high.
 * On the first resume it builds a state panel for the peripheral, reloads that panel on later
 * resumes, and shows the current level as text. Each level button asks the presenter for that
 * level only when the unit supports it and is not already at it. While started, it listens on the
 * shared event bus for CountValue events. Each one hides the loading dialog, reloads the panel and
 * refreshes the text.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.ui.R;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import me.grantland.widget.AutofitTextView;

import unnamed.AacControlJob;
import unnamed.AirConditionerPanel;
import unnamed.AirConditionerModel;
import unnamed.CountValue;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.HumidifierContract;
import unnamed.HumidifierPresenterImpl;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.SmartHomeHolder;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TaiseiaACHumidifierSetting extends LoadTrackingFragmentCompat implements HumidifierContract.HumidifierView{
    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting.TaiseiaACHumidifierSetting";
    /**
     * Handles read from SmartHomeHolder when the fragment object is created. They feed the state
     * panel.
     */
    private final SmartHomeAPI smartHomeApi = SmartHomeHolder.getCentralController();
    private final IDeviceManager deviceManager = SmartHomeHolder.getDeviceManager();
    private Unbinder unbinder;
    /**
     * Set only by attachPresenter, so the button handlers do nothing while it is null.
     */
    private HumidifierContract.HumidifierPresenter presenter;
    /**
     * Null until the first onResume, then kept and reloaded with loadPeripheral.
     */
    private AirConditionerPanel displayState;
    private int peripheralId;
    @BindView(R.id.mTvPickerSelectedValue)
    AutofitTextView mTvPickerSelectedValue;
    @BindView(R.id.ivCancel)
    ImageView mIvCancel;
    @BindView(R.id.ivHumidifierHigh)
    ImageView mIvHumidifierHigh;
    @BindView(R.id.ivHumidifierLow)
    ImageView mIvHumidifierLow;
    @BindView(R.id.ivHumidifierDisable)
    ImageView mIvHumidifierDisable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built with this view but not kept here; the field is set only through
        // attachPresenter.
        new HumidifierPresenterImpl(new AacControlJob(SmartHomeHolder.getCentralController(),SmartHomeHolder.getDeviceManager()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewContent = inflater.inflate(R.layout.fragment_taiseia_ac_humidifier_setting, container, false);
        unbinder = ButterKnife.bind(this, viewContent);

        // Get peripheral Id from extras, if it is missing then return
        peripheralId = getArguments().getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        // -1 is the fallback getInt returns when the argument is missing.
        if (peripheralId == -1) {

            return viewContent;
        }
        return viewContent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The panel is built once, and later resumes reload the existing one.
        if (displayState == null) {

            displayState = new AirConditionerPanel(peripheralId, smartHomeApi, deviceManager);
        } else {

            displayState.loadPeripheral();
        }
        updateStatus(displayState);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        if (this.unbinder != null) {

            // unbind throws IllegalStateException once the bindings are already cleared, so a
            // repeated unbind is ignored.
            try {

                unbinder.unbind();
            } catch (IllegalStateException e) {

                //do nothing here
            }
        }
    }

    @Override
    public void onDestroy () {
        // Releases the presenter before the fragment is destroyed. This is skipped when none was
        // attached.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @OnClick(R.id.ivCancel)
    public void onMIvCancelClicked() {
        pressBack();
    }

    @Override
    public void attachPresenter(HumidifierContract.HumidifierPresenter presenter) {

        this.presenter = presenter;
    }

    public void updateStatus(AirConditionerModel state) {

        setStatusText(state);
    }

    private void setStatusText(AirConditionerModel state) {

        // Checks run disabled, then low, then high, and the first true one sets the text. If none
        // holds, the text keeps its previous value.
        if(state.isHumidifierDisabled()){
            mTvPickerSelectedValue.setText(R.string.water_pump_off);
        }else if(state.isHumidifierLow()){
            mTvPickerSelectedValue.setText(R.string.water_pump_low);
        }else if(state.isHumidifierHigh()){
            mTvPickerSelectedValue.setText(R.string.water_pump_high);
        }
    }

    @Override
    public void showContent() {

        MessageDialogManager.INSTANCE.dismissLoading();
    }

    @Override
    public void showProgress() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription ends at STOP through bindUntilEvent, so each start makes a new one.
        // Events are buffered and handled on the main thread.
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // A CountValue event triggers a fresh read of the peripheral so the text follows the
            // change. Other events are ignored.
            if (event instanceof CountValue) {
                showContent();
                displayState.loadPeripheral();
                updateStatus(displayState);
            }
        }, ErrorLogger::log);
    }

    @OnClick(R.id.ivHumidifierHigh)
    public void onMIvHumidifierHighClicked() {
        if (presenter != null) {
            // Sends nothing when high is unsupported or already set, so repeated taps cause no
            // request.
            if (displayState.supportsHumidifierHigh() && !displayState.isHumidifierHigh()) {
                presenter.setHumidifierHigh(peripheralId);
            }
        }
    }

    @OnClick(R.id.ivHumidifierLow)
    public void onMIvHumidifierLowClicked() {
        if (presenter != null) {
            // Same guard for low: it must be supported and not already active.
            if (displayState.supportsHumidifierLow() && !displayState.isHumidifierLow()) {
                presenter.setHumidifierLow(peripheralId);
            }
        }
    }

    @OnClick(R.id.ivHumidifierDisable)
    public void onMIvHumidifierDisableClicked() {
        if (presenter != null) {
            // Same guard for disabling: it must be supported and not already disabled.
            if (displayState.supportsHumidifierDisable() && !displayState.isHumidifierDisabled()) {
                presenter.setHumidifierDisabled(peripheralId);
            }
        }
    }
}
