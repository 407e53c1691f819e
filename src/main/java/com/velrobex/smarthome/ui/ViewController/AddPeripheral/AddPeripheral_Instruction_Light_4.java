/*
 * Shows the light-pairing step that plays a looping hint animation and asks whether the light
 * blinks blue. The user then picks one of two follow-up screens: next() opens
 * ADDPERIPHERAL_INSTRUCTION_LIGHT_4_1 and nextNoBlink() opens ADDPERIPHERAL_INSTRUCTION_LIGHT_4_2.
 * Both pass on the same arguments Bundle unchanged. onCreateView starts the animation, looks up
 * the peripheral's display name from PERIPHERAL_TYPE, and puts that name into the upper title and
 * the two texts below it.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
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

import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.PeripheralResources;
import unnamed.ScreenNavigator;

public class AddPeripheral_Instruction_Light_4 extends LoadTrackingFragmentCompat {
    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_Light_4";
    private Activity activity;
    private Bundle arguments;

    @BindView(R.id.peripherals_Title_Label)
    TextView tvUpperTitle;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.peripherals_additem_paring_label_txt2)
    TextView tvTitle;
    @BindView(R.id.peripherals_additem_paring_label_txt1)
    TextView tvDescription;

    private Unbinder unbinder;

    /**
     * Taken when the user confirms the blink; the Bundle goes on as received.
     */
    @OnClick(R.id.tv_next)
    public void next() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_LIGHT_4_1, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    /**
     * Second way out of this step, tied to tv_none_of_above, which leads to a different follow-up
     * screen with the same arguments.
     */
    @OnClick(R.id.tv_none_of_above)
    public void nextNoBlink() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_LIGHT_4_2, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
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
        final View view = inflater.inflate(R.layout.fragment_addperipheral_instruction_light_4, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Read before use with no null check, so this screen must be opened with a Bundle that
        // carries PERIPHERAL_TYPE.
        arguments = getArguments();

        // The image's background is set to the drawable resource and then read back. The cast on
        // the next line only works if that resource builds an AnimationDrawable; any other kind of
        // drawable throws ClassCastException.
        ivImage.setBackgroundResource(R.drawable.anim_setup_wifi);
        AnimationDrawable frameAnimation = (AnimationDrawable) ivImage.getBackground();
        // The animation is started here in onCreateView, each time the view is built, and is not
        // stopped by any of the later lifecycle methods.
        frameAnimation.start();

        String peripheralName = "";
        // If the key is missing, getInt returns 0 and valueOf is called with 0.
        int peripheralType = arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name());
        DKPeripheralType peripheralTypeEnum = DKPeripheralType.valueOf(peripheralType);
        try {
            // When no name resource exists, peripheralName stays empty, the exception is logged,
            // and the texts are still set with the empty name.
            peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralTypeEnum));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }
        tvUpperTitle.setText(peripheralName);
        tvTitle.setText(String.format(getString(R.string.texts_s11_identify_blue_blink), peripheralName));
        // The description asks about the blue blink as the title does, with the same name argument.
        tvDescription.setText(String.format(getString(R.string.texts_s11_identify_blue_blink), peripheralName));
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
        // unbind() throws IllegalStateException once the bindings are cleared, so the exception is
        // caught to let a repeated destroy pass.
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
