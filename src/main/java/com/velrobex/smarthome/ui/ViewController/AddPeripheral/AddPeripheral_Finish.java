/*
 * Shows the success screen after a peripheral is added and, on Next, attaches the peripheral to
 * the alarm central that owns its MAC address. Sensors go on to the trigger-setting screen. A
 * remote key is registered with the central, and a siren is added to the central's execution list;
 * both go through jobs that return a request id, which is kept in linkId. onStart listens on the
 * app event bus until the fragment stops and reacts only to events whose code equals linkId,
 * either continuing the chain or hiding the loading dialog and leaving.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionFailedEvent;
import unnamed.AlarmSettingsJob;
import unnamed.AlarmSystemManager;
import unnamed.AlarmTriggeredEvent;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.Result;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import unnamed.MessageDialogManager;
import unnamed.PeripheralAddedEvent;
import unnamed.PeripheralRemovedEvent;
import unnamed.PeripheralResources;
import unnamed.RemoteKeyJob;
import unnamed.ScreenNavigator;
import unnamed.SimpleResultSixteen;
import unnamed.SmartHomeHolder;
import unnamed.TypedEventResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ErrorLogger;

public class AddPeripheral_Finish extends LoadTrackingFragmentCompat {
    @java.lang.SuppressWarnings("unused")
    private static final String TAG = AddPeripheral_Finish.class.getName();


    @BindView(R.id.tv_success)
    TextView tvSuccess;

    @BindView(R.id.iv_device_icon)
    ImageView ivDeviceIcon;

    private Bundle arguments;
    /**
     * Id of the request in progress, or -1 before any request. Each new job call overwrites it, so
     * only the latest request's events are matched in onStart.
     */
    private int linkId = -1;
    private String macAddress;
    private Unbinder unbinder;
    private DKPeripheralType peripheralType;
    /**
     * Central id found in next(). It is kept so that a later SimpleResultSixteen event can repeat
     * linkSirenToAlarm on the same central.
     */
    private int alarmId;

    @BindView(R.id.tv_msg)
    TextView tvMsg;

    @OnClick(R.id.button_next)
    public void next() {
        String peripheralMacAddress = arguments.getString(ExtraKeys.Key.PERIPHERAL_MAC.name());
        alarmId = AlarmSystemManager.INSTANCE.getCentralIdForMac(peripheralMacAddress);
        // -1 means no central is known for this MAC address, so the screen simply closes.
        if (alarmId == -1) {
            pressBack();
            return;
        }

        // Only the five types listed continue the setup; any other type just closes the screen.
        switch (peripheralType) {
            // Go to trigger setting screen if sensors
            case SHOCK_DETECTOR:
            case MOTION_SENSOR:
            case HOME_DOOR:
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_ALARMSYSTEM_CONDITION_TRIGGER_SETTING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                return;
            // Register the remote key with the alarm system
            case ALARM_REMOTE_KEY:
                showContent();
                return;
            case SIREN:
                linkSirenToAlarm(alarmId);
                return;
            default:
                pressBack();
                return;
        }
    }

    private void showContent() {
        // Three job calls are made on the same peripheral id: register the key, update its RTC,
        // then enable auto-renew security. linkId keeps only the registration's id, so onStart
        // matches only that result.
        DKPeripheralInfo remoteInfo = SmartHomeHolder.getDeviceManager().getPeripheralByMacAddress(macAddress);
        RemoteKeyJob remoteKeyJob = new RemoteKeyJob(SmartHomeHolder.getCentralController());
        try {
            linkId = remoteKeyJob.addAlarmRemoteKey(remoteInfo.getPeripheralId());
            remoteKeyJob.updateAlarmRemoteKeyRtc(remoteInfo.getPeripheralId());
            remoteKeyJob.setAlarmRemoteKeyAutoRenewSecurity(remoteInfo.getPeripheralId());
            // The loading dialog is shown only after all three calls return. If one throws, the
            // failure is logged and no dialog appears.
            showLoading();
        } catch (JobFailedException e) {
            ErrorLogger.log(e);
        }
    }

    private void linkSirenToAlarm(int centerId){
        // Fetches the central's current execution links, so the list sent below holds the existing
        // links plus the new siren entry.
        List<DKLinkInfo> dkLinkInfoList = SmartHomeHolder.getCentralController().getAlarmExecutionInfo(centerId).getExecutionList();
        // A null or empty list is replaced by a fresh ArrayList, so the add below has a list to
        // work on.
        if (dkLinkInfoList == null || dkLinkInfoList.isEmpty()){
            dkLinkInfoList = new ArrayList<>();
        }
        // If the siren's MAC already appears in the list, a drop link is requested first, and -1
        // from that request aborts the whole flow.
        for (DKLinkInfo linkInfo : dkLinkInfoList){
            if (linkInfo.getMacAddress().equals(macAddress)){
                linkId = AlarmSystemManager.INSTANCE.addSirenDropLink(centerId, macAddress);
                if (linkId == -1){
                    rollbackAndExit();
                    return;
                }
                break;
            }
        }
        AlarmSettingsJob alarmSettingsJob = new AlarmSettingsJob(SmartHomeHolder.getCentralController());
        // For example, a central with two existing links is sent three entries, the last being
        // SIREN_TRIGGER_ALARM for this MAC with null as its third argument.
        dkLinkInfoList.add(new DKLinkInfo(DKSmartLinkAction.SIREN_TRIGGER_ALARM, macAddress, null));
        try{
            // The dialog is shown before the job call. If the call throws, rollbackAndExit hides
            // the dialog and closes the screen.
            showLoading();
            linkId = alarmSettingsJob.addAlarmExecutionForLinks(centerId, dkLinkInfoList);
        } catch (JobFailedException e){
            ErrorLogger.log(e);
            rollbackAndExit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_peripheral_finish, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Kept for next(), which forwards the same bundle to the trigger-setting screen.
        arguments = getArguments();

        if (null == arguments) {
            return view;
        }

        peripheralType = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));
        macAddress = arguments.getString(ExtraKeys.Key.PERIPHERAL_MAC.name());
        String peripheralName = arguments.getString(ExtraKeys.Key.PERIPHERAL_NAME.name(), "");

        // getString with a default returns an empty string when the key is missing. In that case
        // the message is hidden rather than formatted with an empty name.
        if (peripheralName != null && !peripheralName.isEmpty()) {
            tvMsg.setText(String.format(getString(R.string.peripheral_add_success_message), peripheralName));
        } else {
            tvMsg.setVisibility(View.INVISIBLE);
        }

        // A type without a name resource gets an empty title, and a missing icon leaves the
        // layout's default image.
        try {
            tvSuccess.setText(PeripheralResources.INSTANCE.getNameResId(peripheralType));
        } catch (PeripheralInfoNotExistException e) {
            tvSuccess.setText("");
        }

        try {
            ivDeviceIcon.setImageResource(PeripheralResources.INSTANCE.getSmallIconResId(peripheralType));
        } catch (PeripheralInfoNotExistException ignore) {
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignore) {}
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // React only to results of the request this screen is waiting for
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP))
                .share()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // A matching AlarmTriggeredEvent requests a siren drop link on the central
                    // found again by MAC. The new id replaces linkId so the next event for that
                    // request matches, and -1 at either step closes the screen.
                    if (event instanceof AlarmTriggeredEvent) {
                        if (linkId == ((Result) event).getCode()) {
                            int centerId = AlarmSystemManager.INSTANCE.getCentralIdForMac(macAddress);
                            if (centerId == -1) {
                                rollbackAndExit();
                                return;
                            }
                            linkId = AlarmSystemManager.INSTANCE.addSirenDropLink(centerId, macAddress);
                            if (linkId == -1) {
                                rollbackAndExit();
                                return;
                            }
                        }
                    } else if (event instanceof ActionFailedEvent) {
                        if (linkId == ((Result) event).getCode()) {
                            rollbackAndExit();
                            return;
                        }
                    } else if (event instanceof PeripheralAddedEvent) {
                        if (linkId == ((Result) event).getCode()) {
                            rollbackAndExit();
                            return;
                        }
                    } else if (event instanceof PeripheralRemovedEvent) {
                        // A matching PeripheralRemovedEvent starts the remote key registration
                        // again through showContent, which sets a new linkId.
                        if (linkId == ((Result) event).getCode()) {
                            showContent();
                            return;
                        }
                    } else if (event instanceof TypedEventResult && linkId == ((Result) event).getCode()){
                        rollbackAndExit();
                        return;
                    } else if (event instanceof SimpleResultSixteen && linkId == ((Result) event).getCode()){
                        linkSirenToAlarm(alarmId);
                    }
                }, e -> Logger.error("RxJava error"));
    }

    /**
     * Shared exit for the failure paths: it hides the loading dialog first, then closes this
     * screen.
     */
    private void rollbackAndExit(){
        hideLoading();
        pressBack();
    }

    private void showLoading(){
        MessageDialogManager.INSTANCE.showLoading();
    }

    private void hideLoading(){
        MessageDialogManager.INSTANCE.hideDialog();
    }
}
