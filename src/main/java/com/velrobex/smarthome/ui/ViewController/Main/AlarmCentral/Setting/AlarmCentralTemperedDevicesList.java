/*
 * Shows, for one peripheral, a device list built by a PeripheralListAdapter under a title set to
 * the tampered devices text. The peripheral id comes from the fragment arguments, and the done
 * button only navigates back. Without arguments the list stays empty and the title keeps its
 * layout default.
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

import me.grantland.widget.AutofitTextView;

import android.support.v7.widget.DividerItemDecoration;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.PeripheralListAdapter;

public class AlarmCentralTemperedDevicesList extends LoadTrackingFragmentCompat {
    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralTemperedDevicesList";

    @BindView(R.id.tv_alarm_central_setting_title)
    AutofitTextView tvAlarmCentralSettingTitle;
    @BindView(R.id.rv_device_list)
    RecyclerView rvDeviceList;
    private Unbinder unbinder;
    /**
     * Used only as the context for the list's layout manager and divider.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A missing PERIPHERAL_ID reads as -1 and sends the user back before any adapter exists; a
     * real id such as 12 yields PeripheralListAdapter(12, 3).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_alarm_central_degice_list, container, false);
        unbinder = ButterKnife.bind(this, layout);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return layout;
        }
        int peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            pressBack();
            return layout;
        }
        tvAlarmCentralSettingTitle.setText(R.string.alarm_tempered_devices_list);
        // 3 selects the tampered devices list
        rvDeviceList.setAdapter(new PeripheralListAdapter(peripheralId, 3));
        rvDeviceList.setLayoutManager(new LinearLayoutManager(activity));
        // Orientation 1 is vertical, matching the vertical LinearLayoutManager set just before.
        rvDeviceList.addItemDecoration(new DividerItemDecoration(activity, 1));

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unbinding clears the title and list fields and the done listener; the catch absorbs the
     * exception a repeated unbind throws.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            // Do nothing
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.ib_done)
    public void clickDone() {
        pressBack();
    }
}
