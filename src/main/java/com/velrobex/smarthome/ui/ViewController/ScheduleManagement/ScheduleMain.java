/*
 * Shows the schedule menu for one peripheral and, for a power socket, lets the user turn its
 * safety mode on or off or open its schedule list. The peripheral id comes from the fragment
 * arguments. onResume reads the peripheral's current status to set the switch, style the rows and
 * attach the switch listener. That listener sends the command through PowerSocketControl while a
 * loading dialog shows. The EventBus subscription made in onStart then closes the dialog and sets
 * the switch from the result event. peripheralId is shared by every step and stays 0 when no
 * arguments were given.
 */
package com.velrobex.smarthome.ui.ViewController.ScheduleManagement;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.SwitchWidget;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPowerSocketStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActionGuard;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.HomeUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.PowerSocketControl;
import unnamed.SafetyModeOffErrorJob;
import unnamed.SafetyModeOffJob;
import unnamed.SafetyModeOnErrorJob;
import unnamed.SafetyModeOnJob;
import unnamed.ScreenNavigator;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.SmartHomeHolder;
import unnamed.ViewStyler;

public class ScheduleMain extends LoadTrackingFragmentCompat {
	protected static final String className = "com.velrobex.smarthome.ui.ViewController.ScheduleManagement.ScheduleMain";
	private Unbinder unbinder;
	/**
	 * Activity captured in onAttach and used as the context when the safety switch is styled.
	 */
	private Activity activity45;
	/**
	 * Read from the arguments in onCreateView; -1 there means the id was missing.
	 */
	private int peripheralId;
	@BindView(R.id.ll_schedule_management_power_socket) LinearLayout llPowerSocket;
	@BindView(R.id.sw_power_socket_enable_safe_mode) Switch swPowerSocketEnableSafeMode;
	@BindView(R.id.rl_schedule_management_power_socket_enable_safety_mode) RelativeLayout rlPowerSocketEnableSafeMode;
	@BindView(R.id.rl_schedule_management_power_socket_set_schedule) RelativeLayout rlPowerSocketSetSchedule;

	/**
	 * Maps each peripheral type to the container shown for it. Only POWER_SOCKET is ever
	 * registered, so any other type ends with every container hidden.
	 */
	HashMap<DKPeripheralType, LinearLayout> viewsByPeripheralType = new HashMap<>();

	@OnClick(R.id.btn_schedule_done)
	public void clickDone() {
		pressBack();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activity45 = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@OnClick(R.id.rl_schedule_management_power_socket_set_schedule)
	public void powersocketSetSchedule() {
		showContent();
	}
	/**
	 * Opens the schedule list for the same peripheral. In offline login, or when the device
	 * manager does not know the id, the tap is ignored.
	 */
	private void showContent() {
		DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

		if (HomeUtils.INSTANCE.isOfflineLogin() || peripheral == null) return;

		Bundle bundle = new Bundle();
		bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
		ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SCHEDULE_MANAGEMENT, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
	}

	/**
	 * The loading dialog goes up before the command is sent. The subscription from onStart
	 * dismisses it on the next bus event of any type, so the command's result is expected to
	 * arrive as an EventBus event.
	 */
	private void applySafeMode(boolean status) {
		LoadingDialogManager.INSTANCE.showWithBackground(R.layout.fragment_schedule_main);

		DKPeripheralInfo switchInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

		// status is the switch's new checked state: true turns safety mode on, false turns it off.
		if (status) {
			new PowerSocketControl(SmartHomeHolder.getCentralController()).turnOnSafetyMode(switchInfo);
		}
		else {
			new PowerSocketControl(SmartHomeHolder.getCentralController()).turnOffSafetyMode(switchInfo);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_schedule_main, container, false);
		unbinder = ButterKnife.bind(this, rootView);

		final Bundle arguments = getArguments();
		if (arguments == null) {
			return rootView;
		}

		peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);

		// A missing id falls back to -1 and closes the screen, but the inflated view is still
		// returned.
		if (peripheralId == -1) {
			pressBack();
		}

		return rootView;
	}

	/**
	 * Runs on every resume; put replaces the entry for the same key, so repeated calls keep a
	 * single entry.
	 */
	private void registerViews() {
		viewsByPeripheralType.put(DKPeripheralType.POWER_SOCKET, llPowerSocket);
	}

	private void showViewForType(DKPeripheralType type) {
		hideAllViews();

		View view = viewsByPeripheralType.get(type);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	private void hideAllViews() {
		// Walks every enum value rather than the map's entries, so any registered container is
		// hidden before one is shown.
		for (DKPeripheralType type : DKPeripheralType.values()) {
			View view = viewsByPeripheralType.get(type);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// bindUntilEvent(STOP) ends the subscription at onStop, so each onStart makes a fresh one
		// and they do not pile up. Events are buffered under backpressure and handled on the main
		// thread because they touch views.
		EventBus.INSTANCE.toObservable()
		                  .compose(bindUntilEvent(FragmentEvent.STOP))
		                  .onBackpressureBuffer()
		                  .observeOn(AndroidSchedulers.mainThread())
		                  .subscribe(event -> {
			                  LoadingDialogManager.INSTANCE.dismissDialog();
			                  // Success events set the switch to the requested state, and error
			                  // events put it back to where it was before the request. For
			                  // example, a failed turn-on leaves the switch off.
			                  if (event instanceof SafetyModeOnJob) {
				                  ViewStyler.INSTANCE.setSwitchState(swPowerSocketEnableSafeMode, true, true);
			                  } else if (event instanceof SafetyModeOnErrorJob) {
				                  ViewStyler.INSTANCE.setSwitchState(swPowerSocketEnableSafeMode, false, true);
			                  } else if (event instanceof SafetyModeOffJob) {
				                  ViewStyler.INSTANCE.setSwitchState(swPowerSocketEnableSafeMode, false, true);
			                  } else if (event instanceof SafetyModeOffErrorJob) {
				                  ViewStyler.INSTANCE.setSwitchState(swPowerSocketEnableSafeMode, true, true);
			                  }
		                  }, e -> Logger.e("RxJava error"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding the state on each resume picks up changes made while the screen was hidden.
		refreshSafeModeState();
	}

	private void refreshSafeModeState() {
		DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
		// An unknown id, including 0 when there were no arguments, leaves the views as inflated.
		if (peripheral == null) return;

		DKPeripheralType type = peripheral.getPeripheralType();
		registerViews();
		showViewForType(type);

		// Only POWER_SOCKET has a branch; any other type just ends with all containers hidden.
		switch (type) {
			case POWER_SOCKET:
				ViewStyler.INSTANCE.applySwitchStyle(swPowerSocketEnableSafeMode, activity45);
				// The cast expects a power socket's status to be a DKPowerSocketStatusInfo. A null
				// status returns before the listener is attached, so on that pass the switch sends
				// nothing.
				DKPowerSocketStatusInfo statusInfo = (DKPowerSocketStatusInfo) peripheral.getCurrentStatus();
				if (statusInfo == null) return;
				if (statusInfo.isSafetyModeOn()) {
					ViewStyler.INSTANCE.setSwitchState(swPowerSocketEnableSafeMode, true, true);
				} else {
					ViewStyler.INSTANCE.setSwitchState(swPowerSocketEnableSafeMode, false, true);
				}

				// Only user changes send a command; silent updates are skipped
				swPowerSocketEnableSafeMode.setOnCheckedChangeListener((sw, isOn) -> {
					// The cast requires the layout's switch to be a SwitchWidget.
					if (!((SwitchWidget) sw).silentUpdate)
						applySafeMode(isOn);
				});

				ViewStyler.INSTANCE.applyRowStyle(rlPowerSocketEnableSafeMode, false);
				ViewStyler.INSTANCE.applyRowStyle(rlPowerSocketSetSchedule, false);

				// ActionGuard decides only whether the switch is enabled; the two rows are styled
				// the same either way.
				if (ActionGuard.INSTANCE.isAllowed()) {
					ViewStyler.INSTANCE.setSwitchesEnabled(new ArrayList<Switch>() {{
						                      add(swPowerSocketEnableSafeMode);
					                      }},
							true);
				} else {
					ViewStyler.INSTANCE.setSwitchesEnabled(new ArrayList<Switch>() {{
						                      add(swPowerSocketEnableSafeMode);
					                      }},
							false);
				}

				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbind throws once the bindings are cleared, and catching it keeps a repeat call from
		// crashing the fragment.
		if (unbinder != null) {
			try {
				unbinder.unbind();
			} catch (IllegalStateException e) {
				// bindings already cleared
			}
		}
	}
}
