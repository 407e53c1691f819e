/*
 * Shows the third light-pairing step, which names the peripheral and then moves on to
 * ADDPERIPHERAL_INSTRUCTION_LIGHT_4. onCreateView reads PERIPHERAL_TYPE from the arguments into a
 * field, looks up the display name, and puts it into the upper title and a formatted description.
 * next() passes the same arguments Bundle on, so the type and any other keys reach the following
 * screen.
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

public class AddPeripheral_Instruction_Light_3 extends LoadTrackingFragmentCompat {
    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_Light_3";
    /**
     * Set in onCreateView from the PERIPHERAL_TYPE argument; only onCreateView reads it.
     */
    private DKPeripheralType peripheralType;
    private Activity activity;
    private Bundle arguments;

    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_upper_title)
    TextView tvUpperTitle;

    private Unbinder unbinder;

    @OnClick(R.id.tv_next)
    public void next() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_LIGHT_4, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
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
        final View view = inflater.inflate(R.layout.fragment_addperipheral_instruction_light_3, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The Bundle is used just below without a null check, so this screen expects to be opened
        // with arguments.
        arguments = getArguments();
        String peripheralName = "";
        // A missing PERIPHERAL_TYPE makes getInt return 0, and valueOf receives that 0.
        this.peripheralType = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));
        try {
            // When no name resource exists, the name stays empty and the exception is logged, so
            // both text views still get set.
            peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }
        tvUpperTitle.setText(peripheralName);
        tvDescription.setText(String.format(getString(R.string.texts_a6_turn_on_switch), peripheralName));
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
        // unbind() throws if it was already called, so the IllegalStateException is swallowed to
        // let a repeated destroy pass.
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
