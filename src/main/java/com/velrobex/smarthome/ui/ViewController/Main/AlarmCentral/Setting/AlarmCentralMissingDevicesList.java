/*
 * A fragment that lists the peripherals under one peripheral id under the missing-devices title,
 * on the same devices-list layout as the low-battery screen. onCreateView binds the views, reads
 * the id from the arguments, then sets the title, the adapter, a vertical layout manager and
 * dividers. The back button calls pressBack. onDestroyView drops the bindings and tolerates their
 * being gone already.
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

public class AlarmCentralMissingDevicesList extends LoadTrackingFragmentCompat {
    private Unbinder unbinder;
    /**
     * Captured in onAttach and used as the Context when the list's layout manager and divider are
     * built in onCreateView.
     */
    private Activity activity;

    private static final String CLASS_NAME = AlarmCentralMissingDevicesList.class.getName();

    @BindView(R.id.tv_alarm_central_setting_title)
    AutofitTextView tvAlarmCentralSettingTitle;
    @BindView(R.id.rv_device_list)
    RecyclerView rvDeviceList;

    @OnClick(R.id.btn_back)
    public void clickDone() {
        pressBack();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarmcentral_devices_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // A missing arguments bundle leaves the screen blank: the title and the adapter are never
        // set, and the fragment does not go back.
        if (bundle == null) return view;

        // The default of -1 marks a missing id. In that case the fragment calls pressBack and
        // skips filling the list.
        int peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            pressBack();
            return view;
        }

        tvAlarmCentralSettingTitle.setText(R.string.alarmcentral_missing);
        // Passing 1 here, where the low-battery screen passes 2, is the only thing that makes the
        // adapter build a different list for this screen.
        rvDeviceList.setAdapter(new PeripheralListAdapter(peripheralId, 1));
        rvDeviceList.setLayoutManager(new LinearLayoutManager(activity));
        // The orientation 1 is DividerItemDecoration's vertical constant, so a divider is drawn
        // between rows stacked by the LinearLayoutManager.
        rvDeviceList.addItemDecoration(new DividerItemDecoration(activity, 1));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings throw IllegalStateException if they were already cleared. Ignoring that
        // keeps teardown from failing when onDestroyView runs more than once.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignore) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
