/*
 * Shows and changes the display brightness of one air-conditioner peripheral. A state panel for
 * the peripheral is created on the first resume and reloaded on later resumes, and its current
 * brightness is shown as text. Each brightness button asks the presenter for that level only when
 * the unit supports it and is not already at it. While started, the fragment listens on the shared
 * event bus for CountValue events. On each one it hides the loading dialog, reloads the panel and
 * refreshes the text.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import unnamed.BrightnessContract;
import unnamed.BrightnessPresenterImpl;
import unnamed.CountValue;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.ErrorLogger;
import unnamed.SmartHomeHolder;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TaiseiaACHostDisplaySetting extends LoadTrackingFragmentCompat implements BrightnessContract.BrightnessView{
    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting.TaiseiaACHostDisplaySetting";
    /**
     * Both handles are read from SmartHomeHolder when the fragment object is created and are
     * passed to the state panel.
     */
    private final SmartHomeAPI smartHomeApi = SmartHomeHolder.getCentralController();
    private final IDeviceManager deviceManager = SmartHomeHolder.getDeviceManager();
    private Unbinder unbinder;
    /**
     * Filled only by attachPresenter, so all button handlers skip their work while it is null.
     */
    private BrightnessContract.BrightnessPresenter presenter;
    /**
     * Null until the first onResume, then kept and refreshed with loadPeripheral.
     */
    private AirConditionerPanel displayState;
    private int peripheralId;
    @BindView(R.id.mTvPickerSelectedValue)
    AutofitTextView mTvPickerSelectedValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built with this view and not kept here; the field is set only through
        // attachPresenter.
        new BrightnessPresenterImpl(new AacControlJob(SmartHomeHolder.getCentralController(), deviceManager), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewContent = inflater.inflate(R.layout.fragment_taiseia_ac_display_setting, container, false);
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
        // The panel is built once, and later resumes reload the existing one instead of making a
        // new object.
        if (displayState == null) {

            displayState = new AirConditionerPanel(peripheralId, smartHomeApi, deviceManager);
        } else {

            displayState.loadPeripheral();
        }
        // The panel is passed where an AirConditionerModel is expected, so it is of that model
        // type.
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
    public void attachPresenter(BrightnessContract.BrightnessPresenter presenter) {

        this.presenter = presenter;
    }

    public void updateStatus(AirConditionerModel state) {

        setStatusText(state);
    }

    private void setStatusText(AirConditionerModel state) {

        // Checks run in this order and the first true one wins, so all-off is tested before off.
        // The off check shows the dim string and the dark check the mid string. If none holds, the
        // text keeps its previous value.
        if(state.isBrightnessAllOff()){
            mTvPickerSelectedValue.setText(R.string.off);
        }else if(state.isBrightnessOff()){
            mTvPickerSelectedValue.setText(R.string.display_setting_light_dim);
        }else if(state.isBrightnessDark()){
            mTvPickerSelectedValue.setText(R.string.display_setting_light_mid);
        }else if(state.isBrightnessBright()){
            mTvPickerSelectedValue.setText(R.string.on);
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

    @OnClick(R.id.ivDisplayBright)
    public void onMIvDisplayBrightClicked() {
        if (presenter != null) {
            // No request is sent when the panel reports the level unsupported or already active,
            // so repeated taps send nothing.
            if (displayState.supportsBrightnessBright() && !displayState.isBrightnessBright()) {
                presenter.setDisplayBrightnessBright(peripheralId);
            }
        }
    }

    @OnClick(R.id.ivDisplayDark)
    public void onMIvDisplayDarkClicked() {
        if (presenter != null) {
            if (displayState.supportsBrightnessDark() && !displayState.isBrightnessDark()) {
                presenter.setDisplayBrightnessDark(peripheralId);
            }
        }
    }

    @OnClick(R.id.ivDisplayOff)
    public void onMIvDisplayOffClicked() {
        if (presenter != null) {
            if (displayState.supportsBrightnessOff() && !displayState.isBrightnessOff()) {
                presenter.setDisplayBrightnessOff(peripheralId);
            }
        }
    }

    @OnClick(R.id.ivDisplayAllOff)
    public void onMIvDisplayAllOffClicked() {
        if (presenter != null) {
            if (displayState.supportsBrightnessAllOff() && !displayState.isBrightnessAllOff()) {
                presenter.setDisplayBrightnessAllOff(peripheralId);
            }
        }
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
}
