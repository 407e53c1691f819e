package com.velrobex.smarthome.ui.ViewController.Setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.velrobex.smarthome.R;

import unnamed.ExternalAppManager;
import unnamed.LoadTrackingFragmentCompat;

/**
 * The camera app the home screen's shortcut opens: one row per app this build knows, the chosen
 * one ticked. Choosing an app that is not installed offers its store page; tapping the chosen one
 * again clears the choice. The switch says whether notifications open the chosen app too.
 */
public class Setting_ExternalLink extends LoadTrackingFragmentCompat {

    private LinearLayout llApps;
    private Switch swNotification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_external_link, container, false);
        llApps = (LinearLayout) view.findViewById(R.id.ll_external_apps);
        swNotification = (Switch) view.findViewById(R.id.sw_external_app_notification);
        swNotification.setOnCheckedChangeListener((button, on) -> ExternalAppManager.INSTANCE.setNotificationOn(on));
        showApps(inflater);
        return view;
    }

    private void showApps(LayoutInflater inflater) {
        ExternalAppManager apps = ExternalAppManager.INSTANCE;
        String current = apps.getCurrentPackageName();
        llApps.removeAllViews();
        for (String packageName : apps.getPackageNames()) {
            View row = inflater.inflate(R.layout.list_item_external_app, llApps, false);
            ((ImageView) row.findViewById(R.id.iv_external_app_icon)).setImageDrawable(apps.getAppIcon(packageName));
            ((TextView) row.findViewById(R.id.tv_external_app_name)).setText(apps.getAppName(packageName));
            row.findViewById(R.id.iv_external_app_selected).setVisibility(packageName.equals(current) ? View.VISIBLE : View.INVISIBLE);
            row.setOnClickListener(v -> choose(inflater, packageName));
            llApps.addView(row);
        }
        swNotification.setEnabled(!current.isEmpty());
        swNotification.setChecked(apps.isNotificationOn());
    }

    private void choose(LayoutInflater inflater, String packageName) {
        ExternalAppManager apps = ExternalAppManager.INSTANCE;
        if (packageName.equals(apps.getCurrentPackageName())) {
            apps.clearSetting();
        } else {
            apps.selectApp(packageName);
            // not installed: the user is offered the store page
            apps.launchApp(getActivity());
        }
        showApps(inflater);
    }
}
