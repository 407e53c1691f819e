/*
 * Lets the user name a newly taught infrared controller before moving on. onCreateView builds the
 * shared settings frame, inserts the naming layout and sets the title and icon from the controller
 * type in the fragment arguments. It also keeps the next button disabled until the name field has
 * text. On next, the name is written into that same arguments Bundle under the controller name
 * key. The Bundle then goes to the key-selection screen for a general controller or the air
 * conditioner on/off screen for an air conditioner, while an unknown type goes back instead.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;

import me.grantland.widget.AutofitTextView;

import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;
import unnamed.ViewStyler;

public class IRRemoteLearningNamingController extends LoadTrackingFragmentCompat {

    private static final String CLASS_NAME = IRRemoteLearningNamingController.class.getName();
    @BindView(R.id.cl_ir_remote_setting_main)
    ConstraintLayout clIRRemoteSettingMain;
    @BindView(R.id.tv_setting_option_1)
    TextView tvSettingOption1;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.tv_setting_option_2)
    TextView tvSettingOption2;
    @BindView(R.id.iv_controller_icon)
    ImageView ivControllerIcon;
    @BindView(R.id.et_controller_name)
    EditText etControllerName;
    @BindView(R.id.tv_next)
    AutofitTextView tvNext;
    private Unbinder unbinder;
    private Activity activity;
    private Bundle arguments;
    private DKIRRemoteType controllerType;

    /**
     * Header option 1 is wired to this handler even though onCreateView hides it.
     */
    @OnClick(R.id.tv_setting_option_1)
    public void clickBack() {
        pressBack();
    }

    @OnClick(R.id.tv_next)
    public void clickNext() {
        // Guards an empty name: the button goes back to its disabled look, and nothing is stored
        // or opened.
        if (etControllerName.getText().toString().isEmpty()) {
            tvNext.setEnabled(false);
            tvNext.setBackgroundResource(R.drawable.bt_participate_disabled_3dp);
            return;
        }
        // Written into this fragment's arguments Bundle, which is the Bundle handed to the next
        // screen, so the name travels with the controller type.
        arguments.putString(ExtraKeys.Key.CONTROLLER_NAME.name(), etControllerName.getText().toString());
        switch (controllerType) {
            case GENERAL:
                navigateToControllerSelectKey();
                break;
            case AIR_CONDITION:
                navigateToAirConditionerSelect();
                break;
            // An unknown type returns to the previous screen, after the name has already been
            // written into the arguments.
            case UNKNOWN:
                pressBack();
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
        // Inflated without a parent and then added at index 0 with full-size params, the same way
        // as the other learning screens.
        layout = inflater.inflate(R.layout.layout_ir_remote_controller_learning_naming_controller, null);
        // Add dynamic view to framelayout
        ((ViewGroup) fragmentLayout.findViewById(R.id.fl_ir_remote_setting)).addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).setMargins(

                ViewStyler.INSTANCE.dpToPx(getResources().getInteger(R.integer.client_main_slide_header_padding_start))
                , ViewStyler.INSTANCE.dpToPx(getResources().getInteger(R.integer.client_main_slide_header_padding_top))
                , ViewStyler.INSTANCE.dpToPx(getResources().getInteger(R.integer.client_main_slide_header_padding_end))
                , ViewStyler.INSTANCE.dpToPx(getResources().getInteger(R.integer.client_main_slide_header_padding_bottom)));
        // The margins come from integer dp resources turned into pixels; setting them directly on
        // the params needs this explicit layout request.
        layout.requestLayout();
        // Bound once, after the naming layout is attached, so the name field and icon inside it
        // can be found from fragmentLayout.
        unbinder = ButterKnife.bind(this, fragmentLayout);
        tvSettingOption1.setText("");
        tvSettingOption1.setBackgroundResource(R.drawable.bt_participate_user_56dp);
        tvSettingOption1.setVisibility(View.GONE);
        tvSettingOption2.setVisibility(View.GONE);
        clIRRemoteSettingMain.setBackgroundResource(R.drawable.blackground_participate_user_slide_title);

        arguments = getArguments();
        // With no arguments the method returns before the text watcher is added and before tvNext
        // is disabled, so the button keeps the state set in its layout.
        if (arguments == null) {
            return fragmentLayout;
        }
        controllerType = DKIRRemoteType.valueOf(arguments.getInt(ExtraKeys.Key.CONTROLLER_TYPE.name(), 0));

        // Title and icon change together per type; other types keep the layout defaults for both.
        switch (controllerType) {
            case AIR_CONDITION:
                tvSettingTitle.setText(R.string.add_air_condition);
                ivControllerIcon.setImageResource(R.drawable.ic_demo_ir_conditioner);
                break;
            case GENERAL:
                tvSettingTitle.setText(R.string.add_controller);
                ivControllerIcon.setImageResource(R.drawable.ic_demo_ir_universal);
                break;
            default:
                break;
        }
        // For each edit, onTextChanged runs before afterTextChanged. Typing "A" leaves the button
        // enabled. Deleting that "A" first enables it and then disables it, so an empty field
        // always ends disabled.
        etControllerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Enables on any change; the empty case is undone right after in afterTextChanged.
                if (charSequence != null) {
                    tvNext.setEnabled(true);
                    tvNext.setBackgroundResource(R.drawable.bt_common_50dp);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    tvNext.setEnabled(false);
                    tvNext.setBackgroundResource(R.drawable.bt_participate_disabled_3dp);
                }
            }
        });
        // Starts disabled so that next stays off until the first edit brings text.
        tvNext.setEnabled(false);
        tvNext.setBackgroundResource(R.drawable.bt_participate_disabled_3dp);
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
     * Uses SLIDE_IN_RIGHT, while the failed and success screens use SLIDE_IN_LEFT for their
     * forward moves.
     */
    public void navigateToAirConditionerSelect() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_AIR_CONDITIONER_SELECT_ONOFF, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    public void navigateToControllerSelectKey() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_CONTROLLER_SELECT_KEY, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }
}
