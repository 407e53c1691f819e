/*
 * Lets the user pick door, motion and shock peripherals to add to one alarm mode's white list, and
 * sends the resulting condition list to a presenter. The peripheral id and the mode come from the
 * fragment arguments, and the mode chooses the white-list type. Three DeviceWhiteListAdapter
 * instances, one per peripheral type, share that single white-list object. Save merges the
 * selections of all three adapters into the list and calls applyWhiteList, and Cancel goes back.
 * The presenter field is filled only through setPresenter.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmSettingsJob;
import unnamed.SmartHomeHolder;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.WhiteListBase;
import unnamed.ArmingContract2;
import unnamed.ArmingWhiteListPresenter;
import unnamed.DeviceWhiteListAdapter;
import unnamed.ArmWhiteList;
import unnamed.DisarmWhiteList;
import unnamed.HomeWhiteList;
import unnamed.LoadTrackingFragmentCompat;
import android.support.v7.widget.DividerItemDecoration;

public class AlarmCentralDelayTimeSettingWhiteListAddDevice extends LoadTrackingFragmentCompat implements ArmingContract2.ArmingView {

    private static final String CLASS_NAME = AlarmCentralDelayTimeSettingWhiteListAddDevice.class.getName();
    @BindView(R.id.rv_door_list) RecyclerView rvDoorList;
    @BindView(R.id.rv_motion_list) RecyclerView rvMotionList;
    @BindView(R.id.rv_shock_list) RecyclerView rvShockList;
    private int peripheralId;
    private ArmingContract2.ArmingPresenter presenter;
    private WhiteListBase whiteList;
    private DeviceWhiteListAdapter doorAdapter, motionAdapter, shockAdapter;
    private DKAlarmMode alarmMode;
    private Unbinder unbinder;
    /**
     * Kept from onAttach and used as the context for layout managers and dividers.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored so setupRecyclerView has a context once the views are created.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this view; this fragment stores a presenter only through
        // setPresenter.
        new ArmingWhiteListPresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.alarm_delay_white_list_add_device, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return view;
        }
        peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            pressBack();
            return view;
        }
        // The mode arrives as the int that showAddDevice stored with getValue; getInt returns 0
        // when the key is absent.
        alarmMode = DKAlarmMode.valueOf(arguments.getInt(ExtraKeys.Key.ALARM_MODE_ID.name()));
        switch (alarmMode) {
            case ARM:
                whiteList = new ArmWhiteList(peripheralId);
                break;
            case HOME:
                whiteList = new HomeWhiteList(peripheralId);
                break;
            case DISARM:
                whiteList = new DisarmWhiteList(peripheralId);
                break;
        }

        // All three adapters are given the same whiteList, so they read and modify one shared set
        // of conditions, each showing one peripheral type.
        doorAdapter = new DeviceWhiteListAdapter(peripheralId, DKPeripheralType.HOME_DOOR, whiteList);
        motionAdapter = new DeviceWhiteListAdapter(peripheralId, DKPeripheralType.MOTION_SENSOR, whiteList);
        shockAdapter = new DeviceWhiteListAdapter(peripheralId, DKPeripheralType.SHOCK_DETECTOR, whiteList);
        setupRecyclerView(rvDoorList, doorAdapter);
        setupRecyclerView(rvMotionList, motionAdapter);
        setupRecyclerView(rvShockList, shockAdapter);

        return view;
    }

    private void setupRecyclerView(RecyclerView rv, DeviceWhiteListAdapter adapter) {
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        // 1 is the vertical orientation, giving a divider between rows.
        rv.addItemDecoration(
                new DividerItemDecoration(activity, 1));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding a binding that was already cleared throws IllegalStateException, which is
        // caught here.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            //the butter knife view is not bound...
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }


    @Override
    public void setPresenter(ArmingContract2.ArmingPresenter presenter) {
        this.presenter = presenter;
    }

    @OnClick(R.id.confirm_save_btn)
    public void clickSave() {
        saveWhiteList();
    }

    /**
     * Collects the selected ids from door, motion and shock in that order and adds them to the
     * white list. It then sends the white list's full condition list, not only the new ids, to the
     * presenter. For example, door {4} and shock {9} give [4, 9].
     */
    public void saveWhiteList() {
        // Without arguments there are no lists, so Save does nothing.
        if (doorAdapter == null) {
            return;
        }
        List<Integer> peripheralIds = new ArrayList<>();
        peripheralIds.addAll(doorAdapter.getSelectedIds());
        peripheralIds.addAll(motionAdapter.getSelectedIds());
        peripheralIds.addAll(shockAdapter.getSelectedIds());
        whiteList.addPeripheralsByMode(peripheralIds);
        presenter.applyWhiteList(peripheralId, alarmMode, whiteList.getConditions());
    }


    @Override
    public void onCancel() {
        pressBack();
    }


    @OnClick(R.id.delay_time_setting_cancel)
    public void clickCancel() {
        onCancel();
    }


    @Override
    public void showProgress() {
        MessageDialogManager.INSTANCE.showLoading();
    }


    @Override
    public void hideProgress() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    /**
     * Redraws all three lists in full through notifyDataSetChanged, for example after the
     * presenter changes the shared white list.
     */
    @Override
    public void refreshLists() {
        rvDoorList.getAdapter().notifyDataSetChanged();
        rvMotionList.getAdapter().notifyDataSetChanged();
        rvShockList.getAdapter().notifyDataSetChanged();
    }
}
