/*
 * Fragment screen for a thermostat's settings that forwards its back and scheduling clicks to a
 * ThermostatSettingPresenter and exposes the peripheral id the presenter asks for. onCreateView
 * inflates the layout, binds it through Butter Knife and reads the id from the arguments, and
 * onDestroyView releases the bindings. The presenter calls back through goBack and
 * getPeripheralId.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Thermostat.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ThermostatSettingContract;
import unnamed.ThermostatSettingPresenter;

public class ThermostatSetting extends LoadTrackingFragmentCompat implements ThermostatSettingContract.View {
	@SuppressWarnings("unused")
	private static final String className = ThermostatSetting.class.getName();
	private Activity activity;
	private Unbinder unbinder;

	/**
	 * Stays 0 when the fragment has no arguments, and Bundle.getInt also returns 0 when the key is
	 * absent.
	 */
	int peripheralId;

	/**
	 * Created in an instance initializer, so the presenter exists before any lifecycle method runs
	 * and receives this fragment as its view.
	 */
	private ThermostatSettingContract.Presenter presenter; {
		presenter = new ThermostatSettingPresenter(this);
	}

	@OnClick(R.id.tv_back_button)
	public void clickDone() {
		if (presenter != null)
			presenter.onDoneClicked();
	}

	@OnClick(R.id.rl_thermostat_scheduling)
	public void clickSetting() {
		if (presenter != null)
			presenter.onSettingClicked();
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
		View rootView = inflater.inflate(R.layout.dh_thermostat_setting, container, false);
		// Binding happens before the arguments check, so the click handlers work even when no
		// arguments were given.
		unbinder = ButterKnife.bind(this, rootView);

		if (getArguments() == null) {
			return rootView;
		}

		// The key is the enum constant's name(), so a caller must store the id with putInt under
		// that same string.
		peripheralId = getArguments().getInt(ExtraKeys.Key.PERIPHERAL_ID.name());

		return rootView;
	}

	/**
	 * Following LifeCycle of parent
	 */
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
		// unbind throws IllegalStateException on a repeated call; that case is swallowed so
		// destroying the view again does not crash.
		try {
			if (unbinder != null)
				unbinder.unbind();
		} catch (IllegalStateException e) {
			// bindings were already cleared
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void goBack() {
		pressBack();
		return;
	}

	@Override
	public int getPeripheralId() {
		return peripheralId;
	}
	
}
