/*
 * Shows a light-pairing step that names the peripheral being added, then sends the user on to
 * ADDPERIPHERAL_INSTRUCTION_LIGHT_3. onCreateView reads PERIPHERAL_TYPE from the arguments, looks
 * up the display name through PeripheralResources, and puts that name into the upper title and
 * into two formatted strings. next() passes the same arguments Bundle on unchanged, so keys set by
 * earlier steps reach the next screen.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.app.Activity;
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
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.PeripheralResources;
import unnamed.ScreenNavigator;

public class AddPeripheral_Instruction_Light_2 extends LoadTrackingFragmentCompat {
    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_Light_2";
    private Activity activity;
    private Bundle arguments;

    @BindView(R.id.tv_light_step2_upper_title)
    TextView tvUpperTitle;
    @BindView(R.id.tv_light_step2_title)
    TextView tvTitle;
    @BindView(R.id.tv_light_step2_description)
    TextView tvDescription;

    private Unbinder unbinder;

    @OnClick(R.id.tv_next)
    public void next() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_LIGHT_3, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_addperipheral_instruction_light_2, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The Bundle is read on the next lines without a null check, so this screen has to be
        // opened with arguments.
        arguments = getArguments();
        // The name stays empty if no name resource exists for the type; the exception is logged
        // and the screen is still built.
        String peripheralName = "";
        // getInt returns 0 when PERIPHERAL_TYPE is missing, and that 0 is what valueOf then
        // receives.
        int peripheralType = arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name());
        DKPeripheralType peripheralTypeEnum = DKPeripheralType.valueOf(peripheralType);
        try {
            peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralTypeEnum));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }
        tvUpperTitle.setText(peripheralName);
        // The title and the description each receive the peripheral name as their format argument,
        // taken from two different string resources.
        tvTitle.setText(String.format(getString(R.string.texts_s4_turn_on_switch), peripheralName));
        tvDescription.setText(String.format(getString(R.string.texts_a4_turn_on_switch), peripheralName));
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
        // A repeated unbind() throws IllegalStateException, and it is caught here so a second
        // destroy of the view passes quietly.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
