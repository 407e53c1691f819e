/*
 * Second instruction screen of the add-peripheral flow. It reads the peripheral type from the
 * fragment arguments, shows its name and a formatted title, and picks an instruction picture and
 * text per type. next() always opens the generic third step, handing on the same arguments Bundle
 * unchanged.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.BaseConfig;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ExtraKeys;
import unnamed.ErrorLogger;
import unnamed.ScreenNavigator;
import unnamed.PeripheralResources;
import unnamed.HomeSettings;

public class AddPeripheral_Instruction_2 extends LoadTrackingFragmentCompat {
	
	private final static String className = AddPeripheral_Instruction_2.class.getName();

	private Activity activity;
	@BindView(R.id.tvTitle) TextView tvTitle;
	@BindView(R.id.ivInstructionImage) ImageView ivInstructionImage;
	@BindView(R.id.tvDescription) TextView tvDescription;
	@BindView(R.id.tvUpperTitle) TextView tvUpperTitle;
	private Unbinder unbinder;

	private Bundle arguments;

	private DKPeripheralType peripheralType;


	/**
	 * The third step is opened for every type; nothing here branches on peripheral type when
	 * moving on.
	 */
	@OnClick(R.id.tvNext)
	public void next() {
		ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_3, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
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
		View view = inflater.inflate(R.layout.add_peripheral_step2, container, false);
		unbinder = ButterKnife.bind(this, view);
		arguments = getArguments();
		// With no arguments the layout's defaults stay, peripheralType remains null, and next()
		// passes null on.
		if (arguments == null) {
			return view;
		}
		int type = arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name());
		// An absent PERIPHERAL_TYPE key reads as 0 before valueOf maps it to a type.
		peripheralType = DKPeripheralType.valueOf(type);

		// Empty when the type has no name resource; both titles then show an empty name.
		String peripheralTypeName = "";
		try {
			peripheralTypeName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
		} catch (PeripheralInfoNotExistException e) {
			ErrorLogger.log(e);
		}
		tvUpperTitle.setText(peripheralTypeName);
		tvTitle.setText(String.format(getString(R.string.add_peripheral_title_format), peripheralTypeName));

		// Each case sets a background image and a description. Types without a case fall to
		// default and keep whatever the layout shows.
		switch (peripheralType) {
			case WEATHER:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step2_weather);
				tvDescription.setText(R.string.add_step2_weather);
				break;
			case POWER_PLUG:
				// Both outlet models share the description. Only the picture depends on which
				// model BaseConfig reports.
				if(BaseConfig.hasAltIcons()) {
					ivInstructionImage.setBackgroundResource(R.drawable.add_step2_power_plug_alt);
				}else {
					ivInstructionImage.setBackgroundResource(R.drawable.add_step2_power_plug);
				}
				tvDescription.setText(R.string.add_step2_power_plug);
				break;
			case HOME_DOOR:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step2_home_door);
				tvDescription.setText(R.string.add_step2_home_door);
				break;
			case SMOKE_DETECTOR:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step2_smoke_detector);
				tvDescription.setText(R.string.add_step2_smoke_detector);
				break;
			case SHOCK_DETECTOR:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step2_shock_detector);
				tvDescription.setText(R.string.add_step2_shock_detector);
				break;
			// INLET_SWITCH, POWER_SOCKET and DOOR_LOCK all show the same mains-power picture and
			// text.
			case INLET_SWITCH:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step2_mains_power);
				tvDescription.setText(R.string.add_step2_mains_power);
				break;
			case MOTION_SENSOR:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step2_motion_sensor);
				tvDescription.setText(R.string.add_step2_motion_sensor);
				break;
			case POWER_SOCKET:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step2_mains_power);
				tvDescription.setText(R.string.add_step2_mains_power);
				break;
			case DOOR_LOCK:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step2_mains_power);
				tvDescription.setText(R.string.add_step2_mains_power);
				break;
			case SIREN:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step2_siren);
				tvDescription.setText(R.string.add_step2_siren);
				break;
			// LED adapters and RGB light strips share the add_step2_light text, but each has its
			// own picture.
			case LED_ADAPTER:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step2_led_adapter);
				tvDescription.setText(R.string.add_step2_light);
				break;
			// The repeater picture depends only on whether the system type is CENTRAL. The
			// description is formatted with the system type label, so that label appears in the
			// text.
			case BLE_REPEATER:
				if(HomeSettings.INSTANCE.getSystemType() == HomeSettings.SystemType.CENTRAL) {
					ivInstructionImage.setBackgroundResource(R.drawable.add_step2_ble_repeater_central);
				}else {
					ivInstructionImage.setBackgroundResource(R.drawable.add_step2_ble_repeater);
				}
				tvDescription.setText(String.format(getString(R.string.add_step2_ble_repeater), HomeSettings.INSTANCE.getSystemTypeLabel()));
				break;
			case RGB_LIGHT_STRIP:
				ivInstructionImage.setBackgroundResource(R.drawable.add_step2_light_strip);
				tvDescription.setText(R.string.add_step2_light);
				break;
			default:
				break;
		}
		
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
		// unbinder is null if onCreateView never ran. A repeated unbind throws
		// IllegalStateException, which is swallowed.
		if (unbinder != null) {
			try {
				unbinder.unbind();
			} catch (IllegalStateException ignored) {}
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
