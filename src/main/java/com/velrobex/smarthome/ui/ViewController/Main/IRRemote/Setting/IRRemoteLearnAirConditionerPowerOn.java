/*
 * Shows the power-on instruction step of air-conditioner learning and, on Next, chooses between
 * two screens by a flag in the arguments bundle. The view is built like the other setting steps:
 * the shared frame holds this step's layout in its content slot, both option slots are hidden, and
 * the title is set when arguments exist. clickNext reads CONTROLLER_AC_ON, which the on/off
 * selection screen writes, and sends the same bundle either to the adjust screen or to the
 * learning screen. onDestroyView releases the view bindings.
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

public class IRRemoteLearnAirConditionerPowerOn extends LoadTrackingFragmentCompat {
    private final static String className = "com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearnAirConditionerPowerOn";
    private Activity activity = null;
    /**
     * Arguments from the previous step; clickNext reads its CONTROLLER_AC_ON flag and forwards the
     * bundle unchanged.
     */
    private Bundle arguments;
    /**
     * Latest binding from ButterKnife.bind, released in onDestroyView.
     */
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
        // Inflated without a parent, so addView below supplies its MATCH_PARENT size.
        final View contentView = inflater.inflate(R.layout.ir_learn_ac_power_on, null);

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
        // Binding runs after the step layout is inside rootView, so lookups from rootView reach
        // views in both layouts.
        unbinder = ButterKnife.bind(this, rootView);

        // No choices on this step, so both option slots of the frame are hidden.
        tvSettingOption1.setText("");
        tvSettingOption1.setBackgroundResource(R.drawable.ic_ir_setting_option);
        tvSettingOption1.setVisibility(View.GONE);

        tvSettingOption2.setVisibility(View.GONE);

        clIRRemoteSettingMain.setBackgroundResource(R.drawable.bg_ir_remote_setting);

        // get arguments
        arguments = getArguments();
        // Without arguments the frame's own title stays and arguments remains null.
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
        // unbind throws IllegalStateException on a second call; it is ignored so teardown goes on.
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

    @OnClick(R.id.tv_hint_next)
    public void clickNext() {
        // The flag defaults to true when absent. For example, choosing Off on the selection screen
        // stores false, so Next opens the learning screen; choosing On, or arriving with no flag
        // at all, opens the adjust screen.
        if (arguments.getBoolean(ExtraKeys.Key.CONTROLLER_AC_ON.name(), true)) {
            openAdjust();
        } else {
            openLearning();
        }
    }

    public void openAdjust() {
        // Both branches forward the same bundle and slide in from the right; only the target
        // screen differs.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_AIR_CONDITIONER_ADJUST, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    public void openLearning() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_AIR_CONDITIONER_LEARNING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }
}
