/*
 * First instruction screen of the add-peripheral flow. It reads the peripheral type and region id
 * from the fragment arguments, shows the peripheral name, and builds a title and description
 * around the system type label. It also picks a range picture by system type. onCreateView must
 * run before next(), because it fills peripheralType and may write REGION_ID into the arguments
 * Bundle. next() then hands that same Bundle to a screen chosen by peripheral type.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.Exceptions.SharedDeviceRegionSelectedException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.LoadTrackingFragmentCompat;
import unnamed.ExtraKeys;
import unnamed.ErrorLogger;
import unnamed.ScreenNavigator;
import unnamed.PeripheralResources;
import unnamed.HomeSettings;
import unnamed.RegionManager;

public class AddPeripheral_Instruction_1 extends LoadTrackingFragmentCompat {

	private final static String className = AddPeripheral_Instruction_1.class.getName();

	@BindView(R.id.tvPeripheral) TextView tvPeripheral;
	@BindView(R.id.title_info_description) TextView tvDescription;
	@BindView(R.id.title_info_text) TextView tvTitle;
	@BindView(R.id.textView_10meter) TextView mTv10Meter;
	@BindView(R.id.tvNext) TextView mNext;
	private Unbinder unbinder;

	private DKPeripheralType peripheralType;
	/**
	 * Same Bundle object returned by getArguments(); values written into it here are what the next
	 * screen receives from next().
	 */
	private Bundle arguments;


	@OnClick(R.id.tvNext)
	public void next() {
		ScreenNavigator navigationManager;
		ScreenNavigator.Screen screen;
        // Light bulbs and RGB lights go to a light-specific second step, and thermostats to a
        // thermostat third step. Alarm remote keys skip straight to the generic third step. Every
        // other type, including a null type left by missing arguments, goes to the generic second
        // step.
        if (peripheralType == DKPeripheralType.LIGHT_BULB || peripheralType == DKPeripheralType.RGB_LIGHT) {
			navigationManager = ScreenNavigator.INSTANCE;
			screen = ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_LIGHT_2;
        } else if(peripheralType == DKPeripheralType.THERMOSTAT) {
			navigationManager = ScreenNavigator.INSTANCE;
			screen = ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_THERMO_3;
        }else if(peripheralType == DKPeripheralType.ALARM_REMOTE_KEY){
			navigationManager = ScreenNavigator.INSTANCE;
			screen = ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_3; 
		}else {
			navigationManager = ScreenNavigator.INSTANCE;
			screen = ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_2;
        }
		navigationManager.showScreen(screen, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
						  Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_peripheral_step1, container, false);
		unbinder = ButterKnife.bind(this, view);
		arguments = getArguments();
		// Without arguments the screen keeps the layout's own texts and peripheralType stays null.
		if (arguments == null) {
			return view;
		}

		// Bundle.getInt returns 0 when the key is missing, so an absent type is read as 0.
		int type = arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name());
		int regionId = arguments.getInt(ExtraKeys.Key.REGION_ID.name(), -1);
		// -1 means no region was passed, so the currently selected region's id is stored instead.
		// If that lookup throws, -1 is written explicitly so later screens still find the key set.
		if(regionId == -1) {
			try {
				arguments.putInt(ExtraKeys.Key.REGION_ID.name(), RegionManager.INSTANCE.getSelectedRegion().getRegionId());
			} catch (UserDataRegionNotExistException | SharedDeviceRegionSelectedException e) {
				arguments.putInt(ExtraKeys.Key.REGION_ID.name(), -1);
			}
		}
		peripheralType = DKPeripheralType.valueOf(type);

		// Stays empty if no name resource exists for the type; the error is logged and the title
		// and description are then formatted with the empty name.
		String peripheralTypeName = "";
		try {
			peripheralTypeName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
		} catch (PeripheralInfoNotExistException e) {
			ErrorLogger.log(e);
		}
		tvPeripheral.setText(peripheralTypeName);

		String systemType = HomeSettings.INSTANCE.getSystemTypeLabel();
		tvTitle.setText(String.format(getString(R.string.add_peripheral_step1_title), systemType));
		tvDescription.setText(String.format(getString(R.string.add_peripheral_step1_desc), systemType, peripheralTypeName));

		// Only the alarm system type gets the alarm range picture; every other system type shows
		// the gateway one.
		if (HomeSettings.INSTANCE.getSystemType() == HomeSettings.SystemType.ALARM_SYSTEM) {
			mTv10Meter.setBackgroundResource(R.drawable.add_peripheral_range_alarm);
		} else {
			mTv10Meter.setBackgroundResource(R.drawable.add_peripheral_range_gateway);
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

		// A second unbind throws IllegalStateException, which is swallowed here.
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
