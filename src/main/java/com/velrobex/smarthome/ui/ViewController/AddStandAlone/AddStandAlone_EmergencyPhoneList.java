/*
 * Shows a standalone device's emergency phone list during setup, reusing the alarm-central phone
 * setting screen it extends. onCreateView gets the peripheral id from the gateway MAC in the
 * arguments. It goes back if the MAC, the peripheral or a valid id is missing, and otherwise calls
 * the inherited showContent and updateAddButtonState. The next-step button goes back, and the add
 * button opens the add-phone screen with the same arguments. Each resume sets the button label to
 * OK and clears the done icon.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralEmergencyPhoneSetting;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import me.grantland.widget.AutofitTextView;

import unnamed.ExtraKeys;
import unnamed.ScreenNavigator;

public class AddStandAlone_EmergencyPhoneList extends AlarmCentralEmergencyPhoneSetting {
    @BindView(R.id.add_emergency_phone_list_tv_next_step)
    AutofitTextView tvNextStep;

    @BindView(R.id.add_emergency_phone_list_setting_done)
    ImageView ivSettingDone;

    /**
     * This class's own binding handle, released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    @OnClick(R.id.add_emergency_phone_list_tv_next_step)
    public void clickEdit() {
        pressBack();
    }

    @Override
    @OnClick(R.id.add_emergency_phone_add)
    public void clickAdd() {
        Bundle bundle = getArguments();
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_ADD_EMERGENCY_PHONE, bundle, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control_panel_emergency_phone_list, container, false);

        unbinder = ButterKnife.bind(this, view);

        Bundle args = getArguments();
        // With no arguments the view is returned without content, and the screen does not go back.
        if (args == null) {
            return view;
        }
        String macAddress = args.getString(ExtraKeys.Key.GATEWAY_MAC.name(), null);
        if (macAddress == null) {
            pressBack();
            return view;
        }
        DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(macAddress);
        if (peripheral == null) {
            pressBack();
            return view;
        }
        peripheralId = peripheral.getPeripheralId();
        // -1 is treated as having no usable id.
        if (peripheralId == -1) {
            pressBack();
            return view;
        }


        showContent();
        updateAddButtonState();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        tvNextStep.setText(getString(R.string.ok));
        // Resource id 0 clears the image.
        ivSettingDone.setImageResource(0);
    }

    @Override
    public void onDestroyView() {
        // unbinder is set to null after unbinding, so a later call does not unbind again, which
        // would throw.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
