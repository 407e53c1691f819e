/*
 * Shows the alarm zones of one peripheral in up to three sections (home, normal and 24-hour). Each
 * section is a RecyclerView fed by an adapter built from the peripheral id in the fragment
 * arguments, and a section whose adapter has no items is hidden along with its header. Tapping an
 * entry adds that entry's MAC address and zone to the same arguments bundle and opens the
 * trigger-setting screen with it, so that screen receives the peripheral id, MAC and zone
 * together. The done view goes back.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import unnamed.AlarmConditionAdapter;
import unnamed.AllDayZoneEntry;
import android.support.v7.widget.DividerItemDecoration;
import unnamed.ExtraKeys;
import unnamed.HomeZoneEntry;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.NormalZoneConditionAdapter;
import unnamed.ScreenNavigator;

public class AlarmCentralAlarmConditionList extends LoadTrackingFragmentCompat {
    private static final String CLASS_NAME = AlarmCentralAlarmConditionList.class.getName();

    /**
     * Kept from onAttach and used as the context for each list's layout manager and divider.
     */
    private Activity activity;
    private Bundle arguments;
    private Unbinder unbinder;

    @BindView(R.id.rvZoneHomeList) RecyclerView rvZoneHomeList;
    @BindView(R.id.rvZoneNormalList) RecyclerView rvZoneNormalList;
    @BindView(R.id.rvZone24HourList) RecyclerView rvZone24HourList;

    @BindView(R.id.txZoneHomeSection) TextView txZoneHomeSection;
    @BindView(R.id.txZoneNormalSection) TextView txZoneNormalSection;
    @BindView(R.id.txZone24HourSection) TextView txZone24HourSection;

    @OnClick(R.id.txDone)
    public void clickDone() {
        pressBack();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alarm_central_alarm_condition_list, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        arguments = getArguments();
        // Without arguments, the inflated view is returned with no adapters set and the screen
        // stays open.
        if (arguments == null) {
            return rootView;
        }

        // -1 marks a missing id; in that case the screen goes back before any list is built.
        final int peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            pressBack();
            return rootView;
        }

        setupList(txZoneHomeSection, rvZoneHomeList, new HomeZoneEntry(peripheralId));
        setupList(txZoneNormalSection, rvZoneNormalList, new NormalZoneConditionAdapter(peripheralId));
        setupList(txZone24HourSection, rvZone24HourList, new AllDayZoneEntry(peripheralId));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A second unbind throws IllegalStateException from the binding class; it is ignored here
        // because the unbinder field is not cleared after use.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Either hides a section or wires it up: the adapter first gets the click listener, then is
     * attached with a LinearLayoutManager and a divider, where 1 is the vertical orientation.
     */
    private void setupList(TextView header, RecyclerView recyclerView, AlarmConditionAdapter adapter) {
        if (adapter == null || adapter.getItemCount() == 0) {
            header.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            return;
        }

        // Each tap overwrites the MAC and zone keys, so the pushed screen always sees the last
        // tapped entry together with the unchanged peripheral id.
        adapter.setListener((macAddress, zoneRaw) -> {
            arguments.putString(ExtraKeys.Key.PERIPHERAL_MAC.name(), macAddress);
            arguments.putInt(ExtraKeys.Key.ZONE_ID.name(), zoneRaw);
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_ALARM_CONDITION_TRIGGER_SETTING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
    }
}
