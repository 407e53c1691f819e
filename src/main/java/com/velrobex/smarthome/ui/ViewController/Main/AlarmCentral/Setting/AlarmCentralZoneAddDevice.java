/*
 * Lets the user pick door, motion and shock peripherals to add to one alarm zone and hands the
 * result to the presenter. The peripheral and zone come from the fragment arguments. onCreateView
 * builds one zone model for that zone and three selection adapters that share it, one per
 * peripheral type. Save merges the selected ids of all three lists into the shared model and
 * passes the model's entries to presenter.addLinks, asking for confirmation first when the zone is
 * ALL_DAY. The presenter reaches this fragment through setPresenter and is detached in onDestroy.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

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
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.AlarmSettingsJob;
import unnamed.SmartHomeHolder;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.ZoneConditionBase;
import unnamed.ZoneLinkContract2;
import unnamed.ZoneLinkPresenter;
import unnamed.AllDayAlarmZoneList;
import unnamed.PeripheralSelectionAdapter;
import unnamed.HomeAlarmZoneList;
import unnamed.NormalAlarmZoneList;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Screen for adding door, motion and shock peripherals to one alarm zone of the controller
 * peripheralId. It acts as the View2 of ZoneLinkContract2.
 */
public class AlarmCentralZoneAddDevice extends LoadTrackingFragmentCompat implements ZoneLinkContract2.View2 {
    private static final String TAG = AlarmCentralZoneAddDevice.class.getName();

    @BindView(R.id.rvDoorList)
    RecyclerView rvDoorList;
    @BindView(R.id.rvMotionList)
    RecyclerView rvMotionList;
    @BindView(R.id.rvShockList)
    RecyclerView rvShockList;
    @BindView(R.id.tvZoneSettingSave)
    AutofitTextView tvZoneSettingSave;

    private Unbinder unbinder;
    private Activity activity;

    private int peripheralId;
    private ZoneConditionBase zoneModel;
    private DKAlarmZone zone;

    private PeripheralSelectionAdapter doorAdapter;
    private PeripheralSelectionAdapter motionAdapter;
    private PeripheralSelectionAdapter shockAdapter;
    private ZoneLinkContract2.Presenter presenter;
    private List<Integer> selectedIds;

    public AlarmCentralZoneAddDevice() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter instance is not kept here; the presenter field is filled only when
        // setPresenter is called.
        new ZoneLinkPresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.alarm_zone_add_device, container, false);
        unbinder = ButterKnife.bind(this, mainView);

        Bundle extras = getArguments();
        if (extras == null) {
            return mainView;
        }
        // -1 is the default when PERIPHERAL_ID is absent. The screen then navigates back but still
        // returns the inflated view, leaving the lists without adapters.
        peripheralId = extras.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            pressBack();
            return mainView;
        }

        // Also initialize zone model here
        zone = DKAlarmZone.valueOf(extras.getInt(ExtraKeys.Key.ZONE_ID.name()));
        // Only NORMAL, HOME and ALL_DAY choose a zone model; any other value leaves zoneModel
        // null.
        switch (zone) {
            case NORMAL:
                zoneModel = new NormalAlarmZoneList(peripheralId);
                break;
            case HOME:
                zoneModel = new HomeAlarmZoneList(peripheralId);
                break;
            case ALL_DAY:
                zoneModel = new AllDayAlarmZoneList(peripheralId);
                break;
        }

        // All three adapters get the same zoneModel, which saveDevices later fills with the
        // combined selection.
        doorAdapter = new PeripheralSelectionAdapter(peripheralId, DKPeripheralType.HOME_DOOR, zoneModel);
        motionAdapter = new PeripheralSelectionAdapter(peripheralId, DKPeripheralType.MOTION_SENSOR, zoneModel);
        shockAdapter = new PeripheralSelectionAdapter(peripheralId, DKPeripheralType.SHOCK_DETECTOR, zoneModel);

        setupRecycler(rvDoorList, doorAdapter);
        setupRecycler(rvMotionList, motionAdapter);
        setupRecycler(rvShockList, shockAdapter);

        return mainView;
    }

    private void setupRecycler(RecyclerView recyclerView, PeripheralSelectionAdapter adapter) {

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // The 1 passed is DividerItemDecoration's vertical orientation, which draws a line between
        // rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
    }

    @OnClick(R.id.tvZoneSettingCancel)
    public void clickCancel() {
        cancel();
    }

    @OnClick(R.id.tvZoneSettingSave)
    public void clickSave() {
        save();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding throws IllegalStateException when it is already unbound; catching it makes a
        // second teardown harmless.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    public void save() {
        // Without arguments there are no lists, so Save does nothing.
        if (doorAdapter == null) {
            return;
        }
        // For ALL_DAY the devices are saved only if the user presses the dialog's positive button;
        // dismissing it saves nothing. Failures while building or showing the dialog are logged,
        // not rethrown.
        if (zone == DKAlarmZone.ALL_DAY) {
            try {
                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppAlertDialogTheme))
                        .setTitle(R.string.zone_add_device_title)
                        .setMessage(R.string.zone_add_device_message)
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> saveDevices())
                        .create()
                        .show();
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        } else {
            saveDevices();
        }
    }


    private void saveDevices() {
        // Each save replaces the field with a new list, and getSelectedIds hands this same list to
        // the presenter; before the first save it returns null. Ids keep adapter order: door, then
        // motion, then shock. Doors [3], motion [5, 7] and no shock give [3, 5, 7], and an id
        // returned by two adapters appears twice.
        selectedIds = new ArrayList<>();
        selectedIds.addAll(doorAdapter.getSelectedIds());
        selectedIds.addAll(motionAdapter.getSelectedIds());
        selectedIds.addAll(shockAdapter.getSelectedIds());

        // The model is updated before addLinks, which receives the model's entries rather than the
        // raw id list.
        zoneModel.addPeripheralsById(selectedIds);
        presenter.addLinks(peripheralId, zone,
                zoneModel.getEntries());

    }

    @Override
    public void cancel() {
        pressBack();
    }

    @Override
    public void showProgress() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void hideProgress() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public void setPresenter(ZoneLinkContract2.Presenter presenter) {
        this.presenter = presenter;
    }
}
