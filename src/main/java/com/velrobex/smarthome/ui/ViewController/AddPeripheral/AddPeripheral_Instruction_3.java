/*
 * Third instruction screen of the add-peripheral flow, which also runs the peripheral search.
 * onCreateView shows type-specific instructions and reads the type and region id. A Next tap
 * switches to a searching state and asks PeripheralSearchManager to search either one gateway (BLE
 * repeaters) or the region. Results arrive as EventBus events that onStart subscribes to until
 * onStop: a found peripheral opens the pin-code screen, and each failure opens the failed screen
 * with an ERROR_TYPE in the shared arguments. The progress bar's visibility records whether a
 * search is running, letting onStart restart one that onStop stopped.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.RegisterResult;
import unnamed.Logger;
import unnamed.BaseConfig;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ExtraKeys;
import unnamed.ErrorLogger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.MaxAmountReachedEvent;
import unnamed.ScreenNavigator;
import unnamed.NotSuccessfulEvent;
import unnamed.PeripheralFoundEvent;
import unnamed.PeripheralResources;
import unnamed.PeripheralNotFoundEvent;
import unnamed.PeripheralSearchManager;
import unnamed.EventBus;
import unnamed.SmartHomeHolder;
import unnamed.SearchPeripheralFailedEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddPeripheral_Instruction_3 extends LoadTrackingFragmentCompat {
	
	private final static String className = AddPeripheral_Instruction_3.class.getName();

	private Activity activity;
	@BindView(R.id.tvNext) TextView tvNext;
	@BindView(R.id.tvStep3Title) TextView tvTitle;
	@BindView(R.id.ivStep3InstructionImage) ImageView ivInstructionImage;
	@BindView(R.id.tvStep3Description) TextView tvDescription;
	@BindView(R.id.tvStep3UpperTitle) TextView tvUpperTitle;
	@BindView(R.id.pbLoading) ProgressBar pbLoading;
	private Unbinder unbinder;

	private Bundle arguments;
	/**
	 * Read from REGION_ID in onCreateView; -1 when the key is absent, and passed as is to
	 * searchByRegion.
	 */
	private int regionId;

	DKPeripheralType peripheralType;


	@OnClick(R.id.tvNext)
	public void next() {
		// peripheralType stays null when the fragment had no arguments, so Next then does nothing.
		if (peripheralType == null) {
			return;
		}
		// Shows the searching state; pbLoading staying visible is what onStart later checks to
		// restart the search.
		tvTitle.setText(R.string.add_peripheral_searching);
		pbLoading.setVisibility(View.VISIBLE);
		tvNext.setVisibility(View.INVISIBLE);
		// resetSearch runs before every search, including a restart from onStart.
		PeripheralSearchManager.INSTANCE.resetSearch();
		switch(peripheralType) {
			case BLE_REPEATER:
				List<DKGatewayInfo> gatewayInfoList = new ArrayList<>();
				// BLE repeaters are searched through one gateway given by GATEWAY_ID; the list
				// holds just that gateway.
				int id = arguments.getInt(ExtraKeys.Key.GATEWAY_ID.name(), -1);
				DKGatewayInfo info = SmartHomeHolder.getDeviceManager().getGatewayById(id);
				// Both checks must pass: a missing id (-1) or an id with no known gateway falls
				// through to the failure event.
				if (id != -1 && info != null) {
					gatewayInfoList.add(SmartHomeHolder.getDeviceManager().getGatewayById(id));
					PeripheralSearchManager.INSTANCE.searchByGateways(peripheralType.getValue(), gatewayInfoList);
					return;
				}

				// The failure goes through the event bus, so the subscriber from onStart handles
				// it like any other search failure and opens the failed screen with
				// PERIPHERAL_NOT_FOUND.
				EventBus.INSTANCE.post(new SearchPeripheralFailedEvent(DKResultCode.UNKNOWN.getValue(), "Search Unpair Peripheral Failed"));
				return;
			default:
				break;
		}

		// All other types search the whole region; regionId may be -1 when none was passed.
		PeripheralSearchManager.INSTANCE.searchByRegion(peripheralType.getValue(), regionId);
	}
	
	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
						  Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_peripheral_step3, container, false);
		unbinder = ButterKnife.bind(this, view);
		arguments = getArguments();
		if (arguments == null) {
			return view;
		}
		int type = arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name());
		peripheralType = DKPeripheralType.valueOf(type);

		regionId = arguments.getInt(ExtraKeys.Key.REGION_ID.name(), -1);

		String peripheralTypeName = "";
		try {
			peripheralTypeName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
		} catch (PeripheralInfoNotExistException e) {
			ErrorLogger.log(e);
		}
		tvUpperTitle.setText(peripheralTypeName);
		tvTitle.setText(String.format(getString(R.string.add_peripheral_title_format), peripheralTypeName));
		// Re-reads the description view by the same id the binding already used, replacing the
		// bound reference.
		tvDescription = view.findViewById(R.id.tvStep3Description);

		switch (peripheralType) {
			case BLE_REPEATER:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step3_ble_repeater);
				tvDescription.setText(R.string.add_step3_ble_repeater);
				break;
			case WEATHER:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step3_weather);
				tvDescription.setText(R.string.add_step3_weather);
				break;
			case POWER_PLUG:
				tvDescription.setText(R.string.add_step3_power_plug);
				if(BaseConfig.hasAltIcons()) {
					ivInstructionImage.setBackgroundResource(R.drawable.add_step3_power_plug_alt);
				}else {
					ivInstructionImage.setBackgroundResource(R.drawable.add_step3_power_plug);
				}
				break;
			case HOME_DOOR:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step3_home_door);
				tvDescription.setText(R.string.add_step3_home_door);
				break;
			case SHOCK_DETECTOR:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step3_shock_detector);
				tvDescription.setText(R.string.add_step3_shock_detector);
				break;
			case SMOKE_DETECTOR:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step3_smoke_detector);
				tvDescription.setText(R.string.add_step3_smoke_detector);
				break;
			case INLET_SWITCH:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step3_inlet_switch);
				tvDescription.setText(R.string.add_step3_inlet_switch);
				break;
			case MOTION_SENSOR:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step3_motion_sensor);
				tvDescription.setText(R.string.add_step3_motion_sensor);
				break;
			// Power sockets and door locks share the pair-button picture but keep separate texts.
			case POWER_SOCKET:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step3_pair_button);
				tvDescription.setText(R.string.add_step3_power_socket);
				break;
			case DOOR_LOCK:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step3_pair_button);
				tvDescription.setText(R.string.add_step3_door_lock);
				break;
			case SIREN:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step3_siren);
				tvDescription.setText(R.string.add_step3_siren);
				break;
			// Alarm remote keys have a case only here, not in step two's switch.
			case ALARM_REMOTE_KEY:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step3_alarm_remote_key);
				tvDescription.setText(R.string.add_step3_alarm_remote_key);
				break;
			case LED_ADAPTER:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step3_led_adapter);
				tvDescription.setText(R.string.add_step3_led_adapter);
				break;
			case RGB_LIGHT_STRIP:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step3_light_strip);
				tvDescription.setText(R.string.add_step3_light_strip);
				break;
			default:
				break;
		}

		// Every new view starts idle, with Next shown and the spinner hidden, so onStart does not
		// start a search on a fresh view.
		tvNext.setVisibility(View.VISIBLE);
		pbLoading.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Listen to search peripheral/gateway event
		EventBus.INSTANCE.toObservable()
				.compose(bindUntilEvent(FragmentEvent.STOP))
				.onBackpressureBuffer()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(event -> {
					// A peripheral is found
					if (event instanceof PeripheralFoundEvent) {
						ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_PINCODE, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);

					} else if (event instanceof SearchPeripheralFailedEvent) {
						// Each failure writes its ERROR_TYPE into the shared arguments before
						// opening the failed screen. SearchPeripheralFailedEvent and
						// PeripheralNotFoundEvent both map to PERIPHERAL_NOT_FOUND.
						arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.PERIPHERAL_NOT_FOUND.getValue());
						ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);

					} else if (event instanceof NotSuccessfulEvent) {
						arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.NOT_SUCCESSFUL.getValue());
						ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);

					} else	if (event instanceof PeripheralNotFoundEvent) {
						arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.PERIPHERAL_NOT_FOUND.getValue());
						ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);

					} else if(event instanceof MaxAmountReachedEvent) {
						arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.MAX_AMOUNT_REACHED.getValue());
						ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
					}
				}, error -> Logger.error("RxJava error"));

		// A search that onStop interrupted is started again now that results are received.
		if (pbLoading.getVisibility() == View.VISIBLE) {
			// The subscription is set up above first, so events from the restarted search have a
			// listener.
			next();
		}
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
	public void onStop() {
		super.onStop();
		// Stopping the search here, together with the subscription ending at STOP, means no result
		// is acted on while the fragment is stopped. pbLoading stays visible, so onStart restarts
		// the search.
		PeripheralSearchManager.INSTANCE.stopSearch();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (unbinder != null) {
			try {
				// A repeated unbind throws IllegalStateException, which is ignored.
				unbinder.unbind();
			} catch (IllegalStateException ignored) {}
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
