/*
 * Shows a later thermostat instruction step with its label text formatted, and moves on to the
 * following thermostat step when Next is clicked, carrying the arguments along unchanged.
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

import unnamed.ScreenNavigator;
import unnamed.LoadTrackingFragmentCompat;

public class AddPeripheral_Instruction_Thermo_3 extends LoadTrackingFragmentCompat {

    private static final String TAG = AddPeripheral_Instruction_Thermo_3.class.getName();
    @BindView(R.id.peripherals_additem_thermostat_paringlabeltxt1)
    TextView tvTitle;
    private Unbinder unbinder;
    private Activity activity;
    /**
     * Fragment arguments read in onCreateView and passed as they are to the next screen.
     */
    private Bundle arguments;

    /**
     * Called by the generated binding's debounced click listener; the button is bound in
     * onCreateView, and arguments is set there before any click can arrive.
     */
    @OnClick(R.id.peripherals_gaDefault_btn_NextBtn)
    public void next() {

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_THERMO_4, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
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

        View view = inflater.inflate(R.layout.fragment_addperipheral_instruction_thermo_3, container, false);
        // Binding precedes the setText call because tvTitle is null until then.
        unbinder = ButterKnife.bind(AddPeripheral_Instruction_Thermo_3.this, view);

        arguments = getArguments();

        // Uses the same format and plugin title strings as the previous step, shown here in a
        // TextView with a different id.
        tvTitle.setText(String.format(getString(R.string.peripherals_additem_thermostat_IDTxt),
                getString(R.string.peripherals_additem_thermostat_title_plugin)));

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

        // unbind throws when the bindings were already cleared; catching it keeps a repeated
        // unbind from crashing.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
