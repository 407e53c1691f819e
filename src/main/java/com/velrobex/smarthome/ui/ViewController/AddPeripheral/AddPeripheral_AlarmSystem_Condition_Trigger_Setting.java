/*
 * Lets the user place a newly added alarm sensor into one of three alarm zones and set its arm,
 * disarm and home delay flags, then stores both through two presenters. onCreateView resolves the
 * peripheral and its gateway's own peripheral record from the arguments, fills the zone list, and
 * sets up the picker and the delay switches. The picker's value is used as an index into the zone
 * list when save runs. save rebuilds the zone's condition links through the link presenter, then
 * applyZone sends the delay flags through the delay presenter, so onCreateView must have run with
 * arguments first.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.SwitchWidget;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.AlarmSettingsJob;
import unnamed.AlarmSystemManager;
import unnamed.ArmingDelayContract;
import unnamed.ArmingDelayPresenter;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.PeripheralJob;
import unnamed.PeripheralTypes;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;
import unnamed.ViewStyler;
import unnamed.ZoneLinkContract2;
import unnamed.ZoneLinkPresenter;

public class AddPeripheral_AlarmSystem_Condition_Trigger_Setting extends LoadTrackingFragmentCompat implements ArmingDelayContract.View2, ZoneLinkContract2.View2 {

    private static final String TAG = AddPeripheral_AlarmSystem_Condition_Trigger_Setting.class.getCanonicalName();
    /**
     * Indexed by the picker value, so positions 0, 1 and 2 must keep the same order as the names
     * built in setupZonePicker.
     */
    private final List<DKAlarmZone> zones = new ArrayList<>();
    private final boolean initialized = true;
    @BindView(R.id.tvSetZone)
    TextView tvSetZone;
    @BindView(R.id.npZonePicker)
    NumberPicker npZonePicker;
    @BindView(R.id.tvZone)
    AutofitTextView tvZone;
    @BindView(R.id.tv_delay_time_setting)
    AutofitTextView mTvDelayTimeSetting;
    @BindView(R.id.sw_set_arm_delay_time)
    SwitchWidget mSwSetArmDelayTime;
    @BindView(R.id.rl_set_arm_delay_time)
    PercentRelativeLayout mRlSetArmDelayTime;
    @BindView(R.id.sw_set_disarm_delay_time)
    SwitchWidget mSwSetDisarmDelayTime;
    @BindView(R.id.rl_set_disarm_delay_time)
    PercentRelativeLayout mRlSetDisarmDelayTime;
    @BindView(R.id.sw_set_home_delay_time)
    SwitchWidget mSwSetHomeDelayTime;
    @BindView(R.id.rl_set_home_delay_time)
    PercentRelativeLayout mRlSetHomeDelayTime;
    @BindView(R.id.rl_container_main)
    PercentRelativeLayout mRlContainerMain;
    private Unbinder unbinder;
    private Activity activity;
    private DKPeripheralType peripheralType;
    private ZoneLinkContract2.Presenter linkPresenter;
    private ArmingDelayContract.Presenter delayPresenter;
    private DKPeripheralInfo peripheral;
    private DKPeripheralInfo gatewayPeripheral;

    /**
     * Each presenter is built with this fragment as its view. linkPresenter and delayPresenter are
     * filled only when setPresenter is called back, and onDestroy detaches whichever ones were
     * set.
     */
    public AddPeripheral_AlarmSystem_Condition_Trigger_Setting() {
        super();
        new ZoneLinkPresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
        new ArmingDelayPresenter(new PeripheralJob(SmartHomeHolder.getCentralController()), new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }

    public void goBack() {
        pressBack();
    }

    @Override
    public void cancel() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ADDDEVICE, null, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addperipheral_alarmsystem_condition_trigger_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle data = getArguments();
        // Without arguments only the bare layout is returned: the type, the peripheral and the
        // zone list stay unset, and the picker is not configured.
        if (data == null) {
            return view;
        }
        peripheralType = DKPeripheralType.valueOf(data.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));
        String peripheralMac = data.getString(ExtraKeys.Key.PERIPHERAL_MAC.name());
        peripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(peripheralMac);
        // The peripheral's group gateway id leads to the gateway, and the gateway's MAC leads to
        // the gateway's own peripheral record. That record's peripheral id keys the zone links and
        // delay settings in save and applyZone.
        int groupGatewayId = peripheral.getGroupGatewayId();
        DKGatewayInfo gateway = DKDeviceManager.getInstance().getGatewayById(groupGatewayId);
        gatewayPeripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(gateway.getMacAddress());
        // Same order as the displayed names Normal, Home, All Day, so picker value 1 maps to HOME.
        zones.add(DKAlarmZone.NORMAL);
        zones.add(DKAlarmZone.HOME);
        zones.add(DKAlarmZone.ALL_DAY);
        setupZonePicker();
        setupDelayControls();
        mRlContainerMain.setBackground(PeripheralTypes.getBackground());
        return view;
    }

    private void setupDelayControls() {
        // Only door, shock and motion sensors get delay switches. They start with all three
        // switched on and with the row layout for Normal, the zone at picker value 0. Every other
        // type has all delay rows hidden. These are the same three types for which save adds a
        // trigger condition.
        switch (peripheralType) {
            case HOME_DOOR: //Needs Arming Delay Control
            case SHOCK_DETECTOR:
            case MOTION_SENSOR:
                ViewStyler.INSTANCE.styleSwitch(mSwSetArmDelayTime, activity);
                ViewStyler.INSTANCE.styleSwitch(mSwSetDisarmDelayTime, activity);
                ViewStyler.INSTANCE.styleSwitch(mSwSetHomeDelayTime, activity);
                mSwSetArmDelayTime.setChecked(true, true);
                mSwSetDisarmDelayTime.setChecked(true, true);
                mSwSetHomeDelayTime.setChecked(true, true);
                showDelayTimes(false);
                break;
            default:
                hideDelayControls();
                break;
        }
    }

    /**
     * isHome true hides only the home delay row and keeps the arm and disarm rows visible.
     */
    private void showDelayTimes(boolean isHome) {
        mTvDelayTimeSetting.setVisibility(View.VISIBLE);
        mRlSetArmDelayTime.setVisibility(View.VISIBLE);
        mRlSetDisarmDelayTime.setVisibility(View.VISIBLE);
        if (isHome) {
            mRlSetHomeDelayTime.setVisibility(View.GONE);
        } else {
            mRlSetHomeDelayTime.setVisibility(View.VISIBLE);
        }
    }

    private void hideDelayControls() {
        mTvDelayTimeSetting.setVisibility(View.GONE);
        mRlSetArmDelayTime.setVisibility(View.GONE);
        mRlSetDisarmDelayTime.setVisibility(View.GONE);
        mRlSetHomeDelayTime.setVisibility(View.GONE);
    }

    private void setupZonePicker() {
        ViewStyler.INSTANCE.styleNumberPicker(npZonePicker);
        ViewStyler.INSTANCE.setPickerTextColor(npZonePicker, Color.WHITE);
        final List<String> zoneNames = new ArrayList<>();
        zoneNames.add(getString(R.string.Normal));
        zoneNames.add(getString(R.string.Home));
        zoneNames.add(getString(R.string.All_Day));
        npZonePicker.setMinValue(0);
        npZonePicker.setMaxValue(zoneNames.size() - 1);
        npZonePicker.setDisplayedValues(zoneNames.toArray(new String[zoneNames.size()]));
        npZonePicker.setValue(0);
        // Without wrapping, scrolling stops at Normal and at All Day.
        npZonePicker.setWrapSelectorWheel(false);
        // Relies on the fixed order of the three names. The last index (2, All Day) hides all
        // delay controls, index 1 (Home) hides only the home delay row, and index 0 shows every
        // row. Only visibility changes here; switch states are adjusted by applyZone on save.
        npZonePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            tvZone.setText(zoneNames.get(newVal));
            if (newVal == zoneNames.size() - 1) {
                hideDelayControls();
            } else if (newVal == 1) {
                showDelayTimes(true);
            } else {
                showDelayTimes(false);
            }
        });
        tvZone.setText(zoneNames.get(0));
    }

    @Override
    public List<Integer> getSelectedIds() {
        return null;
    }

    @OnClick(R.id.tvSetZone)
    void clickZone() {
        if (npZonePicker.getVisibility() == View.VISIBLE) {
            npZonePicker.setVisibility(View.GONE);
        } else {
            npZonePicker.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tvSave)
    public void save() {
        final DKAlarmZone newZone = zones.get(npZonePicker.getValue());
        // Called with the gateway peripheral id, this peripheral's MAC and the chosen zone. The
        // returned list is then extended with one trigger condition for this sensor type and saved
        // as the zone's conditions; other types add nothing. The cast below requires the list to
        // be an ArrayList at runtime.
        List<DKLinkInfo> existingConditions = AlarmSystemManager.INSTANCE.removeConditionFromZone(gatewayPeripheral.getPeripheralId(), peripheral.getMacAddress(), newZone);
        switch (peripheralType) {
            case MOTION_SENSOR:
                existingConditions.add(new DKLinkInfo(DKSmartLinkAction.MOTION_SENSOR_MOTION_DETECTED, peripheral.getMacAddress(), null));
                break;
            case HOME_DOOR:
                existingConditions.add(new DKLinkInfo(DKSmartLinkAction.HOME_DOOR_OPEN, peripheral.getMacAddress(), null));
                break;
            case SHOCK_DETECTOR:
                existingConditions.add(new DKLinkInfo(DKSmartLinkAction.SHOCK_SENSOR_SHOCK_DETECTED, peripheral.getMacAddress(), null));
                break;
        }
        linkPresenter.saveLinks(gatewayPeripheral.getPeripheralId(), newZone, (ArrayList<DKLinkInfo>) existingConditions);
        // The delay flags are sent after the link save is requested, using the switch states as
        // applyZone leaves them.
        applyZone(newZone);
    }

    private void applyZone(DKAlarmZone newZone) {
        // All Day clears all three flags and Home clears the home delay flag before they are read;
        // Normal sends the switches unchanged. Example: a motion sensor with all switches on,
        // saved to HOME, sends arm true, disarm true, home false.
        switch (newZone) {
            case ALL_DAY:
                mSwSetArmDelayTime.setChecked(false);
                mSwSetDisarmDelayTime.setChecked(false);
                mSwSetHomeDelayTime.setChecked(false);
                break;
            case HOME:
                mSwSetHomeDelayTime.setChecked(false);
                break;
        }
        delayPresenter.onWhiteListChanged(gatewayPeripheral.getPeripheralId(), peripheral.getPeripheralId(), mSwSetArmDelayTime.isChecked(), mSwSetDisarmDelayTime.isChecked(), mSwSetHomeDelayTime.isChecked());
    }

    @Override
    public void showProgress() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void hideProgress() {
        // Closes the loading dialog and also leaves this screen, so back navigation follows the
        // presenter's signal that the work has finished.
        MessageDialogManager.INSTANCE.hideDialog();
        goBack();
    }

    @Override
    public void setPresenter(ArmingDelayContract.Presenter presenter) {
        delayPresenter = presenter;
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void showError(int errorStringRes) {
    }

    @Override
    public void setPresenter(ZoneLinkContract2.Presenter presenter) {
        linkPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The binding throws IllegalStateException when unbind runs a second time. That
            // exception is caught here so a repeated teardown does not crash.
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            // Sometimes end up throwing IllegalStateException
        }
    }

    @Override
    public void onDestroy() {
        // The null checks cover a presenter that never called setPresenter.
        if (linkPresenter != null) linkPresenter.detach();
        if (delayPresenter != null) delayPresenter.detach();
        super.onDestroy();
    }
}
