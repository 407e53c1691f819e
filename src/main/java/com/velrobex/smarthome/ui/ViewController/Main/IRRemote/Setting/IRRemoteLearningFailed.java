/*
 * Shows the screen reached when teaching an infrared remote fails, and lets the user go on to pick
 * again. onCreateView builds the shared IR remote settings frame, inserts the failure layout into
 * it, hides both header options and reads the controller type from the fragment arguments to set
 * the title. A tap on the next button comes in through the generated binding and uses that same
 * type and arguments Bundle. It opens the key-selection screen for a general controller, and the
 * air conditioner on/off screen for an air conditioner or unknown type.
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
import com.velrobex.smarthomesdk.def.DKIRRemoteType;

import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;
import unnamed.ViewStyler;

public class IRRemoteLearningFailed extends LoadTrackingFragmentCompat {

    private static final String CLASS_NAME = IRRemoteLearningFailed.class.getName();
    @BindView(R.id.cl_ir_remote_setting_main)
    ConstraintLayout clIRRemoteSettingMain;
    @BindView(R.id.tv_setting_option_1)
    TextView tvSettingOption1;
    @BindView(R.id.tv_setting_option_2)
    TextView tvSettingOption2;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    private Unbinder unbinder;
    private Bundle arguments;
    /**
     * Set only in onCreateView when arguments exist; clickNext switches on it, so it depends on
     * that step having run.
     */
    private DKIRRemoteType controllerType;
    private Activity activity;

    @OnClick(R.id.tv_next)
    public void clickNext() {
        // UNKNOWN takes the same path as AIR_CONDITION; any other type makes the tap do nothing.
        switch (controllerType) {
            case GENERAL:
                navigateToControllerSelectKey();
                break;
            case AIR_CONDITION:
                navigateToAirConditionerSelect();
                break;
            case UNKNOWN:
                navigateToAirConditionerSelect();
                break;
            default:
                break;
        }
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
        View fragmentLayout;
        View layout;
        fragmentLayout = inflater.inflate(R.layout.fragment_ir_remote_setting_main, container, false);

        // Inflated with no parent, so its own root layout params are dropped; the addView below
        // supplies full-size params and puts it at index 0, behind any children the container
        // already has.
        layout = inflater.inflate(R.layout.layout_ir_remote_controller_learning_failed, null);
        // Add dynamic view to framelayout
        ((ViewGroup) fragmentLayout.findViewById(R.id.fl_ir_remote_setting)).addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).setMargins(

                ViewStyler.INSTANCE.dpToPx(getResources().getInteger(R.integer.client_main_slide_header_padding_start))
                , ViewStyler.INSTANCE.dpToPx(getResources().getInteger(R.integer.client_main_slide_header_padding_top))
                , ViewStyler.INSTANCE.dpToPx(getResources().getInteger(R.integer.client_main_slide_header_padding_end))
                , ViewStyler.INSTANCE.dpToPx(getResources().getInteger(R.integer.client_main_slide_header_padding_bottom)));
        // The margins were changed on the params object directly, which does not schedule a layout
        // pass by itself. Their values are integer dp resources turned into pixels. The cast above
        // only works if the container swapped in margin-aware params during addView.
        layout.requestLayout();
        // Binding runs only after the inner layout is attached, so the lookups that start from
        // fragmentLayout also reach the inserted content.
        unbinder = ButterKnife.bind(this, fragmentLayout);
        tvSettingOption1.setText("");
        tvSettingOption1.setBackgroundResource(R.drawable.bt_participate_user_56dp);
        tvSettingOption1.setVisibility(View.GONE);
        tvSettingOption2.setVisibility(View.GONE);
        clIRRemoteSettingMain.setBackgroundResource(R.drawable.blackground_participate_user_slide_title);

        arguments = getArguments();
        // With no arguments the title keeps its layout text and controllerType stays null.
        if (arguments == null) {
            return fragmentLayout;
        }
        // A missing type key reads as 0 before it is mapped to a type.
        controllerType = DKIRRemoteType.valueOf(arguments.getInt(ExtraKeys.Key.CONTROLLER_TYPE.name(), 0));

        // Only the title depends on the type; the default branch keeps the layout's own title.
        switch (controllerType) {
            case AIR_CONDITION:
                tvSettingTitle.setText(R.string.add_air_condition);
                break;
            case GENERAL:
                tvSettingTitle.setText(R.string.add_controller);
                break;
            default:
        }
        // Binds again and replaces the stored unbinder, so onDestroyView unbinds this newer
        // binding.
        unbinder = ButterKnife.bind(this, fragmentLayout);
        return fragmentLayout;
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

        if (unbinder != null) {
            try {
                // The binding throws IllegalStateException when its bindings are already cleared;
                // catching it keeps a repeated teardown from crashing.
                unbinder.unbind();
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void navigateToAirConditionerSelect() {
        // Passes this fragment's arguments on unchanged, so the next screen receives the same
        // controller type and any other keys.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_AIR_CONDITIONER_SELECT_ONOFF, arguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
    }

    public void navigateToControllerSelectKey() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_CONTROLLER_SELECT_KEY, arguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
    }

}
