/*
 * A fragment screen where the user picks what kind of remote to learn: an air conditioner or a
 * general device. It builds its view by inserting a body layout into the shared settings template,
 * with a back arrow in place of the first option's text. Either choice, once ActionGuard allows
 * it, records the remote type in the arguments bundle. It then removes any controller id from that
 * bundle and opens the controller-naming screen with it.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;

import unnamed.ScreenNavigator;
import unnamed.ActionGuard;
import unnamed.ViewStyler;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;

public class IRRemoteLearnNew extends LoadTrackingFragmentCompat {
    private static final String CLASS_NAME = IRRemoteLearnNew.class.getCanonicalName();
    @BindView(R.id.tv_setting_option_1)
    TextView tvSettingOption1;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.tv_setting_option_2)
    TextView tvSettingOption2;

    @BindView(R.id.rl_learn_type_air_conditioner)
    RelativeLayout rlLearnTypeAirConditioner;
    @BindView(R.id.rl_learn_type_others)
    RelativeLayout rlLearnTypeOthers;
    /**
     * This is stored when the fragment is attached, but nothing shown here reads it.
     */
    private Activity activity;
    private Unbinder unbinder;

    /**
     * This is the bundle handed on to the next screen. startLearning creates it when the fragment
     * received none.
     */
    private Bundle arguments;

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
        final View rootBaseView = inflater.inflate(R.layout.main_settings_template, container, false);

        // The body is inflated without a parent and placed at index 0 of the template container.
        // Binding happens only afterwards, so both layouts' ids can be found.
        View rootBodyView = inflater.inflate(R.layout.fragment_ir_remote_learn_new_content, null);
        ViewGroup targetView = (ViewGroup) rootBaseView.findViewById(R.id.fl_main_setting_container);

        targetView.addView(rootBodyView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        unbinder = ButterKnife.bind(this, rootBaseView);

        // The text is cleared so that only the back-arrow drawable shows, at the start edge for
        // right-to-left layouts.
        tvSettingOption1.setText("");
        tvSettingOption1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_back_black_24dp, 0, 0, 0);
        tvSettingTitle.setText(R.string.ir_remote_learn_new_title);
        tvSettingOption2.setVisibility(View.GONE);

        arguments = getArguments();
        // When there are no arguments, the two choice rows keep their unstyled look, but they stay
        // clickable.
        if (arguments == null) {
            return rootBaseView;
        }

        ViewStyler.INSTANCE.applyStyle(rlLearnTypeAirConditioner);
        ViewStyler.INSTANCE.applyStyle(rlLearnTypeOthers);

        return rootBaseView;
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
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ex) {
            // ignore
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.tv_setting_option_1)
    public void clickBack() {
        pressBack();
    }

    @OnClick(R.id.rl_learn_type_air_conditioner)
    public void clickLearnAirConditoner() {
        // The click does nothing unless ActionGuard.INSTANCE.canProceed() returns true.
        if (ActionGuard.INSTANCE.canProceed()) {
            startLearning(DKIRRemoteType.AIR_CONDITION);
        }
    }

    @OnClick(R.id.rl_learn_type_others)
    public void clickLearnGeneralType() {
        if (ActionGuard.INSTANCE.canProceed()) {
            startLearning(DKIRRemoteType.GENERAL);
        }
    }

    /**
     * Uses an empty bundle when arguments are null. The bundle is changed in place and handed to
     * the next screen.
     */
    public void startLearning(DKIRRemoteType controllerType) {
        if (arguments == null) {
            arguments = new Bundle();
        }
        // The type is stored as its int value, not as the enum, under the CONTROLLER_TYPE key
        // name.
        arguments.putInt(ExtraKeys.Key.CONTROLLER_TYPE.name(), controllerType.getValue());
        // Any controller id left from earlier in the flow is removed, so the naming screen
        // receives none.
        arguments.remove(ExtraKeys.Key.CONTROLLER_ID.name());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARNING_NAMEING_CONTROLLER, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }
}
