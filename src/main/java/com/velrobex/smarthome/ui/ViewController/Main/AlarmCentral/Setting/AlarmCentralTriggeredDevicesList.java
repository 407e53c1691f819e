/*
 * Shows a vertical list with dividers, built by TriggeredDevicesAdapter, for the peripheral whose
 * id arrives in the fragment arguments under PERIPHERAL_ID. The Done button goes back to the
 * previous screen. The host activity saved in onAttach is the context for the layout manager and
 * the divider; the fragment lifecycle calls onAttach before onCreateView. View fields are bound in
 * onCreateView and released in onDestroyView through the ButterKnife binder.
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
import unnamed.TriggeredDevicesAdapter;

public class AlarmCentralTriggeredDevicesList extends LoadTrackingFragmentCompat {

	private static final String tag = AlarmCentralTriggeredDevicesList.class.getName();



	@BindView(R.id.tv_alarm_central_settings_title) AutofitTextView tvAlarmCentralSettingTitle;
	@BindView(R.id.recycler_device_list) RecyclerView rvDeviceList;



	private Unbinder binder;
	private Activity activity;

	@OnClick(R.id.btn_done)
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
		View v = inflater.inflate(R.layout.alarm_central_triggerd_device_list, container, false);
		binder = ButterKnife.bind(this, v);

		final Bundle bundle = getArguments();
		// Without arguments the layout is shown as inflated, with no title and no adapter.
		if(bundle == null) {
			return v;
		}

		int peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
		// -1 is the default for a missing id; the screen closes itself but still returns the
		// inflated view, because onCreateView must return one.
		if(peripheralId == -1){
			pressBack();
			return v;
		}

		tvAlarmCentralSettingTitle.setText(R.string.title_setting_triggered_devices_list);

		TriggeredDevicesAdapter adapter = new TriggeredDevicesAdapter(peripheralId);
		rvDeviceList.setAdapter(adapter);
		rvDeviceList.setLayoutManager(new LinearLayoutManager(activity));
		rvDeviceList.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));

		return v;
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

		try{
			// The binding's unbind throws IllegalStateException when its bindings were already
			// cleared; that case is ignored so a repeated teardown does not crash.
			if(binder != null) binder.unbind();
		} catch (IllegalStateException ignored) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
