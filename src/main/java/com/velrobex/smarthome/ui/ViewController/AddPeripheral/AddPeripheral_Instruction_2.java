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

/**
 * Second instruction step. It shows an image and a description chosen by peripheral type, then
 * always continues to the third step.
 */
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


	@OnClick(R.id.tvNext)
	public void next() {
		// There is no branching by type. The unchanged arguments bundle carries the type and
		// region forward.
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
		View view = inflater.inflate(2131427385, container, false);
		unbinder = ButterKnife.bind(this, view);
		arguments = getArguments();
		// Without arguments the views keep their layout defaults.
		if (arguments == null) {
			return view;
		}
		int type = arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name());
		peripheralType = DKPeripheralType.valueOf(type);

		String peripheralTypeName = "";
		// A type with no name mapping is logged, and the title and upper title then use an empty
		// name.
		try {
			peripheralTypeName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
		} catch (PeripheralInfoNotExistException e) {
			ErrorLogger.log(e);
		}
		tvUpperTitle.setText(peripheralTypeName);
		tvTitle.setText(String.format(getString(2131559457), peripheralTypeName));

		// Types not listed fall to default and keep the image and text from the layout.
		switch (peripheralType) {
			case WEATHER:
				ivInstructionImage.setBackgroundResource(2131230915);
				tvDescription.setText(2131559456);
				break;
			case POWER_PLUG:
				// Both outlet models share the description. Only the picture depends on which
				// model BaseConfig reports.
				if(BaseConfig.hasAltIcons()) {
					ivInstructionImage.setBackgroundResource(2131230875);
				}else {
					ivInstructionImage.setBackgroundResource(2131230880);
				}
				tvDescription.setText(2131559448);
				break;
			case HOME_DOOR:
				ivInstructionImage.setBackgroundResource(2131230844);
				tvDescription.setText(2131559443);
				break;
			case SMOKE_DETECTOR:
				ivInstructionImage.setBackgroundResource(2131230905);
				tvDescription.setText(2131559453);
				break;
			case SHOCK_DETECTOR:
				ivInstructionImage.setBackgroundResource(2131230899);
				tvDescription.setText(2131559451);
				break;
			// INLET_SWITCH, POWER_SOCKET and DOOR_LOCK share one image and text here. LED_ADAPTER
			// and RGB_LIGHT_STRIP share a description but use different images.
			case INLET_SWITCH:
				ivInstructionImage.setBackgroundResource(2131230850);
				tvDescription.setText(2131559444);
				break;
			case MOTION_SENSOR:
				ivInstructionImage.setBackgroundResource(2131230866);
				tvDescription.setText(2131559447);
				break;
			case POWER_SOCKET:
				ivInstructionImage.setBackgroundResource(2131230850);
				tvDescription.setText(2131559444);
				break;
			case DOOR_LOCK:
				ivInstructionImage.setBackgroundResource(2131230850);
				tvDescription.setText(2131559444);
				break;
			case SIREN:
				ivInstructionImage.setBackgroundResource(2131230902);
				tvDescription.setText(2131559452);
				break;
			case LED_ADAPTER:
				ivInstructionImage.setBackgroundResource(2131230855);
				tvDescription.setText(2131559445);
				break;
			case BLE_REPEATER:
				// The repeater image depends on whether the system runs in central mode. The
				// description embeds the system name.
				if(HomeSettings.INSTANCE.getSystemType() == HomeSettings.SystemType.CENTRAL) {
					ivInstructionImage.setBackgroundResource(2131230837);
				}else {
					ivInstructionImage.setBackgroundResource(2131230839);
				}
				tvDescription.setText(String.format(getString(2131559441), HomeSettings.INSTANCE.getSystemTypeLabel()));
				break;
			case RGB_LIGHT_STRIP:
				ivInstructionImage.setBackgroundResource(2131230862);
				tvDescription.setText(2131559445);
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
