/*
 * Asks the user whether to register a newly added peripheral with an alarm system chosen from a
 * list, then carries out that registration. onCreateView sets the title from the peripheral type
 * and fills the RecyclerView with a ListSelectAdapter. Yes with a selection runs showContent; Yes
 * without a selection, or No, shows a warning dialog whose dismiss or cancel closes the screen.
 * Registration jobs store their request id in linkId, and the event bus subscription started in
 * onStart handles only events carrying that id until the fragment stops.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.ActionFailedEvent;
import unnamed.AlarmCentralAdapter;
import unnamed.AlarmSettingsJob;
import unnamed.AlarmSystemManager;
import unnamed.AlarmTriggeredEvent;
import android.support.v7.widget.DividerItemDecoration;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.Result;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.ListSelectAdapter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import unnamed.MessageDialogManager;
import unnamed.PeripheralAddedEvent;
import unnamed.PeripheralRemovedEvent;
import unnamed.RemoteKeyJob;
import unnamed.ScreenNavigator;
import unnamed.SimpleResultSixteen;
import unnamed.SmartHomeHolder;
import unnamed.TypedEventResult;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddPeripheral_Finish_with_alarmsystem extends LoadTrackingFragmentCompat {
    @java.lang.SuppressWarnings("unused")
    private static final String TAG = AddPeripheral_Finish_with_alarmsystem.class.getName();

    @BindView(R.id.tv_success)
    AutofitTextView tvTitle;

    @BindView(R.id.tv_add_device_msg)
    AutofitTextView tvAddDeviceMessage;

    @BindView(R.id.rv_alarmsystem_list)
    RecyclerView rvAlarmSystemList;

    private Unbinder unbinder;
    /**
     * Created in onCreateView. Its selected position is -1 when nothing is chosen; otherwise the
     * siren path uses it as the central id.
     */
    private AlarmCentralAdapter adapter;
    private Activity activity;

    private DKPeripheralType peripheralType;
    /**
     * Request id of the pending job, or -1 before any job. onStart compares it with each event's
     * code.
     */
    private int linkId = -1;

    private String macAddress;
    private Bundle arguments;

    @OnClick(R.id.tv_no)
    public void clickNo(){
        // Both exits from the dialog, the dismiss button and cancelling, close this screen without
        // starting any registration job.
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogTheme))
                .setMessage(R.string.alarmsystem_no_registration_warning)
                .setPositiveButton(R.string.dismiss, (dialog, which) -> pressBack())
                .setOnCancelListener(dialog -> pressBack())
                .create()
                .show();
    }

    @OnClick(R.id.tv_yes)
    public void clickYes(){
        // -1 means no list item is selected. The No path is reused, so the user sees the same
        // warning.
        if (adapter.getSelectedPosition() == -1){
            clickNo();
            return;
        }
        showContent();
    }

    private void showContent(){
        switch (peripheralType){
            case HOME_DOOR:
            case MOTION_SENSOR:
            case SHOCK_DETECTOR:
                // Sensors are passed to the trigger-setting screen with the same arguments bundle,
                // and no job is started here.
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_ALARMSYSTEM_CONDITION_TRIGGER_SETTING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;
            case ALARM_REMOTE_KEY:
                // Only the key registration is sent here, unlike in AddPeripheral_Finish. The
                // loading dialog appears after the call returns, and a JobFailedException leaves
                // the dialog hidden.
                DKPeripheralInfo remoteInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(macAddress);
                RemoteKeyJob remoteKeyJob = new RemoteKeyJob(SmartHomeHolder.getCentralController());
                try {
                    linkId = remoteKeyJob.addAlarmRemoteKey(remoteInfo.getPeripheralId());
                    showLoading();
                } catch (JobFailedException e) {
                    ErrorLogger.log(e);
                }
                break;
            case SIREN:
                // The selected list position is used directly as the central id for the execution
                // info, the drop link and the job.
                int centerId = adapter.getSelectedPosition();
                List<DKLinkInfo> dkLinkInfoList = new ArrayList<>();
                // If the controller is not initialised, the exception is logged and the empty list
                // from above is used, so only the new siren link is sent.
                try{
                    dkLinkInfoList = DKCentralController.getInstance().getAlarmExecutionInfo(centerId).getExecutionList();
                    if (dkLinkInfoList == null || dkLinkInfoList.isEmpty()){
                        dkLinkInfoList = new ArrayList<>();
                    }
                }catch (NotInitializedException e){
                    ErrorLogger.log(e);
                }
                showLoading();

                // When the siren's MAC already has a link, a drop link is requested first. -1 from
                // that request hides the dialog and closes the screen.
                for (DKLinkInfo linkInfo : dkLinkInfoList){
                    Logger.debug("linkInfo " + linkInfo);
                    if (linkInfo.getMacAddress().equals(macAddress)){
                        linkId = AlarmSystemManager.INSTANCE.addSirenDropLink(adapter.getSelectedPosition(), macAddress);
                        if (linkId == -1){
                            hideLoading();
                            pressBack();
                            return;
                        }
                        break;
                    }
                }
                AlarmSettingsJob alarmSettingsJob = new AlarmSettingsJob(SmartHomeHolder.getCentralController());
                // For example, with one existing link the job receives two entries: the old one
                // and SIREN_TRIGGER_ALARM for this MAC. The returned id replaces linkId.
                dkLinkInfoList.add(new DKLinkInfo(DKSmartLinkAction.SIREN_TRIGGER_ALARM, macAddress, null));
                try{
                    linkId = alarmSettingsJob.addAlarmExecutionForLinks(centerId, dkLinkInfoList);
                    showLoading();
                } catch (JobFailedException e){
                    // On failure the dialog is hidden but the screen stays open, so the user can
                    // pick again.
                    ErrorLogger.log(e);
                    hideLoading();
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_peripheral_finish_with_alarmsystem, container, false);
        unbinder = ButterKnife.bind(this, view);

        arguments = getArguments();

        if (null == arguments){
            return view;
        }
        peripheralType = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));
        String titleName = "";
        // Only the five alarm types get a title. Any other type leaves titleName empty, so the
        // message is formatted with an empty string.
        switch (peripheralType){
            case HOME_DOOR:
                titleName = getString(R.string.home_door);
                break;
            case SHOCK_DETECTOR:
                titleName = getString(R.string.shock_detector);
                break;
            case SIREN:
                titleName = getString(R.string.siren);
                break;
            case MOTION_SENSOR:
                titleName = getString(R.string.motion_sensor_name);
                break;
            case ALARM_REMOTE_KEY:
                titleName = getString(R.string.remote_key);
                break;
        }
        tvTitle.setText(titleName);
        tvAddDeviceMessage.setText(String.format(getString(R.string.add_device_message), titleName));
        // The list uses item_alarm_system rows with vertical dividers, and the selection kept by
        // the adapter decides what Yes does.
        adapter = new ListSelectAdapter(R.layout.item_alarm_system);
        rvAlarmSystemList.setAdapter(adapter);
        rvAlarmSystemList.setLayoutManager(new LinearLayoutManager(activity));
        rvAlarmSystemList.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // The job calls and the event handler both read this address.
        macAddress = arguments.getString(ExtraKeys.Key.PERIPHERAL_MAC.name());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // React only to results of the request this screen is waiting for
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP))
                .share()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // A matching AlarmTriggeredEvent requests a siren drop link on the selected
                    // central and tracks its id. -1 hides the dialog and closes the screen.
                    if (event instanceof AlarmTriggeredEvent) {
                        if (linkId == ((Result) event).getCode()) {
                            linkId = AlarmSystemManager.INSTANCE.addSirenDropLink(adapter.getSelectedPosition(), macAddress);
                            if (linkId == -1) {
                                hideLoading();
                                pressBack();
                                return;
                            }
                        }
                    } else if (event instanceof ActionFailedEvent) {
                        if (linkId == ((Result) event).getCode()) {
                            hideLoading();
                            return;
                        }
                    } else if (event instanceof PeripheralAddedEvent) {
                        if (linkId == ((Result) event).getCode()) {
                            hideLoading();
                            pressBack();
                            return;
                        }
                    } else if (event instanceof PeripheralRemovedEvent) {
                        if (linkId == ((Result) event).getCode()) {
                            hideLoading();
                            pressBack();
                            return;
                        }
                    } else if (event instanceof TypedEventResult && linkId == ((Result) event).getCode()){
                        hideLoading();
                        pressBack();
                    } else if (event instanceof SimpleResultSixteen && linkId == ((Result) event).getCode()){
                        hideLoading();
                    }
                }, e -> Logger.error("RxJava error"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws when the bindings were already cleared, and that exception is ignored.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignore) {}
        }
    }

    private void showLoading(){
        MessageDialogManager.INSTANCE.showLoading();
    }

    private void hideLoading(){
        MessageDialogManager.INSTANCE.hideDialog();
    }
}
