/*
 * Edits one door trigger for a single alarm zone. onCreateView reads the peripheral id, MAC
 * address and zone from the arguments and asks the central controller for that zone's alarm
 * conditions. It then sets the switch from the entry whose MAC matches, and user toggles
 * afterwards go to presenter.onLinkChanged. onCreate builds a LinkEditPresenter with an
 * AlarmSettingsJob and this view but keeps no reference to it: presenter is filled only through
 * setListener, and onDestroy detaches it.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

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
import com.velrobex.smarthome.ui.UIUtility.DexaViews.SwitchWidget;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKLinkInfo;

import java.util.List;

import unnamed.AlarmSettingsJob;
import unnamed.ExtraKeys;
import unnamed.LinkEditContract;
import unnamed.LinkEditPresenter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import unnamed.MessageDialogManager;
import unnamed.SmartHomeHolder;
import unnamed.ViewStyler;

public class AlarmCentralAlarmConditionTriggerSetting extends LoadTrackingFragmentCompat
        implements LinkEditContract.LinkEditView {
    private static final String CLASS_NAME = AlarmCentralAlarmConditionTriggerSetting.class.getName();

    private Activity activity;
    private Unbinder unbinder;

    @BindView(R.id.swDoorTriggerSetting) SwitchWidget swDoorTriggerSetting;

    /**
     * Set only by setListener; stays null until the presenter registers itself.
     */
    private LinkEditContract.LinkChangeListener presenter;

    @OnClick(R.id.iv_alarm_trigger_setting_done)
    public void clickDone() {
        goBack();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new LinkEditPresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alarm_central_alarm_condition_trigger_setting, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        final Bundle arguments = getArguments();
        if (arguments == null) {
            pressBack();
            return rootView;
        }

        // -1 marks a missing peripheral id, and the screen goes back.
        final int peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            pressBack();
            return rootView;
        }

        // These keys have defaults and are used as read, both for the lookup below and for later
        // change events.
        final String macAddress = arguments.getString(ExtraKeys.Key.PERIPHERAL_MAC.name(), "");
        final int zoneRaw = arguments.getInt(ExtraKeys.Key.ZONE_ID.name(), -1);

        try {
            // If the controller is not initialized, the error is logged and the switch keeps its
            // layout state.
            final List<DKLinkInfo> linkInfos =
                DKCentralController.getInstance().getAlarmConditionList(peripheralId, DKAlarmZone.valueOf(zoneRaw));
            if (linkInfos != null && !linkInfos.isEmpty()) {
                for (DKLinkInfo item : linkInfos) {
                    // Null entries and entries for other MAC addresses are skipped.
                    if (item == null || !item.getMacAddress().equals(macAddress)) {
                        continue;
                    }

                    // HOME_DOOR_CLOSE unchecks the switch and HOME_DOOR_OPEN checks it; other
                    // types leave it unchanged. With several matching entries the last one
                    // decides. All of this happens before the change listener below is attached.
                    if (item.getType().equals(DKSmartLinkAction.HOME_DOOR_CLOSE)) {
                        ViewStyler.INSTANCE.setSwitchChecked(swDoorTriggerSetting, false, true);
                    } else if (item.getType().equals(DKSmartLinkAction.HOME_DOOR_OPEN)) {
                        ViewStyler.INSTANCE.setSwitchChecked(swDoorTriggerSetting, true, true);
                    }
                }
            }
        } catch (NotInitializedException e) {
            Logger.logError(e.getMessage());
        }

        ViewStyler.INSTANCE.styleSwitch(swDoorTriggerSetting, activity);
        swDoorTriggerSetting.setOnCheckedChangeListener((buttonView, isChecked) -> {
            final SwitchWidget switchWidget = (SwitchWidget) buttonView;
            // Programmatic updates flagged with silentUpdate return early, so only user toggles
            // reach the presenter.
            if (switchWidget.silentUpdate) {
                return;
            }

            presenter.onLinkChanged(peripheralId, macAddress, zoneRaw, isChecked);
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onDestroy() {
        // Detached before super.onDestroy, and only if setListener has run.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    public void goBack() {
        pressBack();
    }

    @Override
    public void showSuccess() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void showError() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void setListener(LinkEditContract.LinkChangeListener listener) {
        presenter = listener;
    }
}
