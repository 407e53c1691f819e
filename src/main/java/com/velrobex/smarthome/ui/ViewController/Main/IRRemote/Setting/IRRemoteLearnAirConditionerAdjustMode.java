/*
 * Shows one instruction step of the air-conditioner learning flow and moves on to the power-off
 * step when Next is pressed. It inflates the shared setting frame, inserts its own content with
 * scaled margins and hides both header option buttons. The title is set only when arguments are
 * present. The arguments bundle is passed unchanged to the next screen, so keys that later screens
 * read must already be in it.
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

import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;
import unnamed.ViewStyler;

public class IRRemoteLearnAirConditionerAdjustMode extends LoadTrackingFragmentCompat {

    private static final String CLASS_NAME = IRRemoteLearnAirConditionerAdjustMode.class.getName();
    @BindView(R.id.tv_setting_option1)
    TextView tvSettingOption1;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.tv_setting_option2)
    TextView tvSettingOption2;
    @BindView(R.id.cl_main)
    ConstraintLayout clIRRemoteSettingMain;
    private Activity activity;
    private Unbinder unbinder;
    private Bundle arguments;

    /**
     * bt_next has no field in this class; ButterKnife wires only its click.
     */
    @OnClick(R.id.bt_next)
    public void clickNext() {
        goToPowerOff();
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
        View view = inflater.inflate(R.layout.ir_remote_setting_frame, container, false);
        // The content is added at index 0 of fl_container. The margin cast below needs
        // fl_container to produce margin-capable layout params, and each margin is an integer
        // resource passed through ViewStyler.scaleDimen.
        View content = inflater.inflate(R.layout.ir_learn_ac_adjust_mode, null);
        ((ViewGroup) view.findViewById(R.id.fl_container)).addView(content, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).setMargins(ViewStyler.INSTANCE.scaleDimen(getResources().getInteger(R.integer.ir_content_margin_left)),
                ViewStyler.INSTANCE.scaleDimen(getResources().getInteger(R.integer.ir_content_margin_top)),
                ViewStyler.INSTANCE.scaleDimen(getResources().getInteger(R.integer.ir_content_margin_right)),
                ViewStyler.INSTANCE.scaleDimen(getResources().getInteger(R.integer.ir_content_margin_bottom)));
        // A new layout pass makes the margins just set take effect.
        content.requestLayout();
        unbinder = ButterKnife.bind(this, view);

        tvSettingOption1.setText("");
        tvSettingOption1.setBackgroundResource(R.drawable.ic_ir_setting_option);
        // Both header buttons are hidden, so Next is the only way forward from this step.
        tvSettingOption1.setVisibility(View.GONE);
        tvSettingOption2.setVisibility(View.GONE);

        clIRRemoteSettingMain.setBackgroundResource(R.drawable.bg_ir_remote_setting);

        arguments = getArguments();
        // Without arguments the title keeps its layout default, and Next later forwards a null
        // bundle.
        if (arguments == null) return view;
        tvSettingTitle.setText(R.string.ir_learn_ac_title);

        unbinder = ButterKnife.bind(this, view);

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
        // A repeated unbind throws IllegalStateException; catching it keeps teardown from
        // crashing.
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

    /**
     * A forward-only step: the bundle is handed on unmodified with a slide-in-from-right
     * transition.
     */
    public void goToPowerOff() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_AIR_CONDITIONER_POWER_OFF,
                arguments,
                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }
}
