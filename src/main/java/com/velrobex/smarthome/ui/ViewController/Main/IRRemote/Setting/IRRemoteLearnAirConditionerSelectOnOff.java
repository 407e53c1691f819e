/*
 * Lets the user say whether the air conditioner is currently on or off during learning, records
 * the answer in the arguments bundle and moves to the power-on step. The view is assembled like
 * the other setting steps: the shared frame, this step's layout in its content slot, hidden frame
 * option slots, and a title when arguments exist. Taps on the On and Off options reach
 * selectPowerOn or selectPowerOff. Each writes CONTROLLER_AC_ON and then opens the same power-on
 * screen, which reads the flag to pick its next step. onDestroyView releases the view bindings.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;
import unnamed.ViewStyler;

public class IRRemoteLearnAirConditionerSelectOnOff extends LoadTrackingFragmentCompat {
    private final static String className = "com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearnAirConditionerSelectOnOff";
    private Activity activity = null;
    /**
     * Arguments shared along the learning flow; the select methods write into this same bundle
     * before passing it on.
     */
    private Bundle arguments;
    private Unbinder unbinder;

    @BindView(R.id.cl_ir_remote_setting_main)
    ConstraintLayout clIRRemoteSettingMain;

    @BindView(R.id.tv_setting_option1)
    TextView tvSettingOption1;

    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;

    @BindView(R.id.tv_setting_option2)
    TextView tvSettingOption2;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.ir_remote_setting_frame, container, false);
        // Parentless inflation; the MATCH_PARENT params passed to addView below become its size.
        final View contentView = inflater.inflate(R.layout.ir_learn_ac_select_on_off, null);

        //Setup the layout params and add to our content frame
        ((ViewGroup) rootView.findViewById(R.id.fl_content)).addView(contentView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //Safely set the proportional margins for the elements in our main layout
        ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).setMargins(
                ViewStyler.INSTANCE.toPixels(getResources().getInteger(R.integer.ir_content_margin_left)),
                ViewStyler.INSTANCE.toPixels(getResources().getInteger(R.integer.ir_content_margin_top)),
                ViewStyler.INSTANCE.toPixels(getResources().getInteger(R.integer.ir_content_margin_right)),
                ViewStyler.INSTANCE.toPixels(getResources().getInteger(R.integer.ir_content_margin_bottom)));

        //Request in a layout pass so we do not forget about it
        contentView.requestLayout();
        // Bound after the step layout is added, so lookups from rootView also reach the step
        // layout's views.
        unbinder = ButterKnife.bind(this, rootView);

        // The frame's own option slots are cleared and hidden; this screen's choices come from
        // tv_option_on and tv_option_off instead.
        tvSettingOption1.setText("");
        tvSettingOption1.setBackgroundResource(R.drawable.ic_ir_setting_option);
        tvSettingOption1.setVisibility(View.GONE);

        tvSettingOption2.setVisibility(View.GONE);

        clIRRemoteSettingMain.setBackgroundResource(R.drawable.bg_ir_remote_setting);

        // get arguments
        arguments = getArguments();
        // Without arguments the frame's default title stays and arguments remains null.
        if (arguments == null) {
            return rootView;
        }
        tvSettingTitle.setText(R.string.ir_learn_ac_title);

        unbinder = ButterKnife.bind(this, rootView);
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
        // A second unbind throws IllegalStateException; it is swallowed so teardown continues.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.tv_option_on)
    public void clickTurnOn() {
        selectPowerOn();
    }

    @OnClick(R.id.tv_option_off)
    public void clickTurnOff() {
        selectPowerOff();
    }

    public void selectPowerOn() {
        // Writes true, then opens the power-on screen, whose Next goes to the adjust screen for
        // this value.
        arguments.putBoolean(ExtraKeys.Key.CONTROLLER_AC_ON.name(), true);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_AIR_CONDITIONER_POWER_ON, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    public void selectPowerOff() {
        // Writes false but opens the same power-on screen; the flag alone makes its Next go to the
        // learning screen instead.
        arguments.putBoolean(ExtraKeys.Key.CONTROLLER_AC_ON.name(), false);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_AIR_CONDITIONER_POWER_ON, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }
}
