/*
 * Shows the screen reached when teaching an infrared remote succeeds, with a title and picture
 * chosen from the controller type in the fragment arguments. It builds the shared settings frame
 * the same way as the other learning screens and hides both header options. The next button
 * carries the same arguments Bundle forward. It opens the controller edit screen when the relearn
 * flag is set, or the controller list when it is not, and then clears that flag from the Bundle.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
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
import com.velrobex.smarthomesdk.def.DKIRRemoteType;

import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;
import unnamed.ViewStyler;

public class IRRemoteLearningSuccess extends LoadTrackingFragmentCompat {

    private static final String CLASS_NAME = IRRemoteLearningSuccess.class.getName();
    @BindView(R.id.cl_ir_remote_setting_main)
    ConstraintLayout clIRRemoteSettingMain;
    @BindView(R.id.tv_setting_option_1)
    TextView tvSettingOption1;
    @BindView(R.id.tv_setting_option_2)
    TextView tvSettingOption2;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    private Unbinder unbinder;
    private Bundle arguments;
    private DKIRRemoteType controllerType;
    private Activity activity;

    @OnClick(R.id.tv_next)
    public void clickNext() {
        navigateToNextScreen();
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
        // Inflated with no parent, so the addView below supplies the only layout params, full size
        // at index 0.
        layout = inflater.inflate(R.layout.layout_ir_remote_controller_learning_success, null);
        // Add dynamic view to framelayout
        ((ViewGroup) fragmentLayout.findViewById(R.id.fl_ir_remote_setting)).addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).setMargins(

                ViewStyler.INSTANCE.dpToPx(getResources().getInteger(R.integer.client_main_slide_header_padding_start))
                , ViewStyler.INSTANCE.dpToPx(getResources().getInteger(R.integer.client_main_slide_header_padding_top))
                , ViewStyler.INSTANCE.dpToPx(getResources().getInteger(R.integer.client_main_slide_header_padding_end))
                , ViewStyler.INSTANCE.dpToPx(getResources().getInteger(R.integer.client_main_slide_header_padding_bottom)));
        // Margins set straight on the params need this request to take effect; the cast above
        // works only if the container made the params margin-aware.
        layout.requestLayout();
        // Bound after the success layout is attached, so the picture view inside it can be found
        // from fragmentLayout.
        unbinder = ButterKnife.bind(this, fragmentLayout);
        tvSettingOption1.setText("");
        tvSettingOption1.setBackgroundResource(R.drawable.bt_participate_user_56dp);
        tvSettingOption1.setVisibility(View.GONE);
        tvSettingOption2.setVisibility(View.GONE);
        clIRRemoteSettingMain.setBackgroundResource(R.drawable.blackground_participate_user_slide_title);
        arguments = getArguments();
        // With no arguments the layout's default title and picture stay, and navigateToNextScreen
        // later reads this null field.
        if (arguments == null) {
            return fragmentLayout;
        }
        // A missing type key reads as 0 before it is mapped to a type.
        controllerType = DKIRRemoteType.valueOf(arguments.getInt(ExtraKeys.Key.CONTROLLER_TYPE.name(), 0));

        // Air conditioner and general get their own title and picture; other types keep the layout
        // defaults.
        switch (controllerType) {
            case AIR_CONDITION:
                tvSettingTitle.setText(R.string.add_air_condition);
                ivPicture.setImageResource(R.drawable.ic_demo_ir_conditioner);
                break;
            case GENERAL:
                tvSettingTitle.setText(R.string.add_controller);
                ivPicture.setImageResource(R.drawable.ic_demo_ir_universal);
                break;
            default:
                break;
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
                // The binding throws IllegalStateException when already cleared; catching it keeps
                // a repeated teardown from crashing.
                unbinder.unbind();
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void navigateToNextScreen() {
        // A missing relearn key counts as false, so the controller list is the default
        // destination.
        if (arguments.getBoolean(ExtraKeys.Key.CONTROLLER_RELEARN.name(), false)) {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_EDIT_CONTROLLER, arguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
        } else {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_CONTROLLER_LIST, arguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
        }
        // Runs after showScreen, so the next screen is chosen with the flag in place; afterwards
        // this Bundle reads the flag as false.
        arguments.remove(ExtraKeys.Key.CONTROLLER_RELEARN.name());
    }
}
