/*
 * Shows a fixed description layout for the zone settings, with a close button that goes back.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import unnamed.LoadTrackingFragmentCompat;

public class AlarmCentralZoneSettingDesc extends LoadTrackingFragmentCompat {

    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.alarm_zone_setting_desc, container, false);
        unbinder = ButterKnife.bind(this, mainView);

        return mainView;
    }

    /**
     * unbind is not guarded here, so it must run once per onCreateView; the binding throws
     * IllegalStateException on a second call.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.bHcClose)
    public void onViewClicked() {
        pressBack();
    }
}
