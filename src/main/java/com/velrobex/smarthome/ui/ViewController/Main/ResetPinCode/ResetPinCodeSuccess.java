/*
 * Shows the confirmation after a PIN reset, built from arguments filled in by ResetPinCode's
 * receiver. It reads the peripheral name into the description and converts the stored int back
 * into a DKPeripheralType to pick a matching "set" icon. The synchronize button simply goes back,
 * and missing arguments cause an immediate back.
 */
package com.velrobex.smarthome.ui.ViewController.Main.ResetPinCode;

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
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.PeripheralTypes;

public class ResetPinCodeSuccess extends LoadTrackingFragmentCompat {
    private static final String TAG = ResetPinCodeSuccess.class.getCanonicalName();
    
    @BindView(R.id.iv_device) ImageView ivDevice;
    @BindView(R.id.tv_reset_pin_success_description) TextView tvDescription;

    private Unbinder unbinder;
    /**
     * Kept from getArguments; only the name and type entries are read.
     */
    private Bundle arguments;

    @OnClick(R.id.iv_synchronize)
    public void next() {
        pressBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reset_pincode_success, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Without arguments the screen goes back at once and returns the inflated view unfilled.
        arguments = getArguments();
        if (arguments == null) {
            pressBack();
            return rootView;
        }

        // The description is just the peripheral name, with no formatting around it.
        tvDescription.setText(arguments.getString(ExtraKeys.Key.PERIPHERAL_NAME.name()));
        // The int is the getValue form written by ResetPinCode, and valueOf maps it back to the
        // type.
        DKPeripheralType peripheralType = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));
        // Both bulb types share the RGB icon, and types not listed keep the layout's icon. Most
        // cases use "_set" drawables, unlike the icons on the reset screen.
        switch (peripheralType) {
            case RGB_LIGHT:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.device_bulb_rgb));
                break;
            case LIGHT_BULB:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.device_bulb_rgb));
                break;
            case LED_ADAPTER:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.device_led));
                break;
            case POWER_PLUG:
                int plugIconId;
                // The plug icon follows the same alternative-icon switch as the reset screen.
                if (PeripheralTypes.hasAltIcons()) {
                    plugIconId = R.drawable.device_2nd_power_plug_set;
                } else {
                    plugIconId = R.drawable.device_powerplug_set;
                }
                ivDevice.setImageDrawable(getResources().getDrawable(plugIconId));
                break;
            case POWER_SOCKET:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.ic_device_power_socket));
                break;
            case INLET_SWITCH:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.device_door_set));
                break;
            case MOTION_SENSOR:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.device_motion_set));
                break;
            case HOME_DOOR:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.device_homedoor_set));
                break;
            case SMOKE_DETECTOR:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.device_smoke_detector_set));
                break;
            case SHOCK_DETECTOR:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.device_shock_set));
                break;
            case SIREN:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.device_siren_set));
                break;
            case WEATHER:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.ic_device_weather));
                break;
            case DOOR_LOCK:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.device_doorlock_set));
                break;
            case ALARM_REMOTE_KEY:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.device_remote_key_set));
                break;
            case THERMOSTAT:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.device_thermostat_set));
                break;
            case BLE_REPEATER:
                ivDevice.setImageDrawable(getResources().getDrawable(R.drawable.device_ble_repeater_set));
                break;
        }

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
            // A second unbind throws IllegalStateException, which is caught and ignored.
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            // Bindings may already be cleared
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
