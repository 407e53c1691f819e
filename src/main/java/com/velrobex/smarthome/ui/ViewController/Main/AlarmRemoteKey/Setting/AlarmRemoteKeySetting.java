/*
 * Settings screen for a remote key: it resolves the key's alarm system id from the MAC in the
 * arguments and offers an entry that opens the alarm-system picker. The entry is dimmed, and its
 * tap ignored, unless HomeUtils reports local-only mode. Tapping it writes the resolved id into
 * the same arguments bundle and opens the picker, which reads both the MAC and the id from it.
 * Done simply goes back.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmRemoteKey.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import unnamed.AlarmSystemManager;
import unnamed.ExtraKeys;
import unnamed.HomeUtils;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;

public class AlarmRemoteKeySetting extends LoadTrackingFragmentCompat {
    private static final String CLASS_NAME = AlarmRemoteKeySetting.class.getName();

    @BindView(R.id.tv_add_to_alarm_system_desc)
    TextView tvAddToAlarmSystemDesc;

    @BindView(R.id.tv_add_to_alarm_system)
    TextView tvAddToAlarmSystem;


    /**
     * Set in onCreateView from the MAC lookup; stays 0 if onCreateView returned early.
     */
    private int peripheralId;

    /**
     * Held so the click handler can forward the received bundle, MAC included, to the next screen.
     */
    private Bundle arguments;


    private Unbinder unbinder;
    private Activity activity;

    @OnClick(R.id.tv_done)
    public void clickDone() {
        pressBack();
    }

    @OnClick(R.id.tv_add_to_alarm_system)
    public void addToAlarmSystem() {
        // Mirrors the alpha set in onCreateView: at 0.25 the entry looks disabled, and here the
        // tap is dropped.
        if (!HomeUtils.INSTANCE.isLocalOnly()) return;
        if (arguments == null) return;

        // Writes into this fragment's own argument bundle, so the id stays in it after navigation.
        arguments.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARM_REMOTE_KEY_ADD_TO_ALARM_SYSTEM, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.frag_alarm_remote_key_setting, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        arguments = getArguments();

        if (arguments == null) return rootView;

        // The same "" default as in the picker means a missing MAC ends in pressBack.
        String peripheralMac = arguments.getString(ExtraKeys.Key.PERIPHERAL_MAC.name(), "");

        if (peripheralMac == null || peripheralMac.isEmpty()) {
            pressBack();
            return rootView;
        }

        // This value is handed on as PERIPHERAL_ID; the picker treats -1 as no preselection.
        peripheralId = AlarmSystemManager.INSTANCE.findAlarmSystemIdByMac(peripheralMac);

        // Dim the entry when it is not available
        tvAddToAlarmSystem.setAlpha(HomeUtils.INSTANCE.isLocalOnly() ?
                1f : 0.25f);

        return rootView;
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
        try {
            // The exception from a second unbind is ignored, as on the other screens.
            if (unbinder != null) unbinder.unbind();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
