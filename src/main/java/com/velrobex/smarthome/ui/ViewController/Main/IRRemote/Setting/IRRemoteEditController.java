/*
 * Shows the settings screen for one IR remote controller, where the user can rename, relearn or
 * remove it. onCreateView reads the controller name, controller id, peripheral id and type from
 * the fragment's arguments. Button clicks are forwarded to a RemoteControlContract presenter,
 * which reaches this class through setPresenter. The `editing` flag drives a two-state header.
 * Outside edit mode the name field is read-only and the relearn and remove buttons are enabled;
 * inside it, the reverse holds. The presenter calls back into the navigate, loading and
 * refreshName methods, and the navigate methods change this fragment's own arguments bundle before
 * passing it on.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import me.grantland.widget.AutofitTextView;

import unnamed.ExtraKeys;
import unnamed.IrRemoteJobController;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.RemoteControlContract;
import unnamed.RemoteControlPresenterImpl;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;

public class IRRemoteEditController extends LoadTrackingFragmentCompat implements RemoteControlContract.View {
    private static final String CLASS_NAME = IRRemoteEditController.class.getName();
    @BindView(R.id.tv_setting_option1)
    TextView tvSettingOption1;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.tv_setting_option2)
    TextView tvSettingOption2;
    @BindView(R.id.cl_main)
    ConstraintLayout clIRRemoteSettingMain;
    @BindView(R.id.et_name)
    EditText etControllerName;
    @BindView(R.id.tv_re_learn)
    AutofitTextView tvRelearn;
    @BindView(R.id.tv_remove_controller)
    AutofitTextView tvRemoveController;
    /**
     * Set in onAttach; used as the base context for the delete confirmation dialog.
     */
    private Activity activity;
    /**
     * True while the name field accepts typing; clickEdit and clickCancel flip it, and
     * refreshOptionButtons reads it.
     */
    private boolean editing;
    private Unbinder unbinder;
    private Bundle arguments;
    /**
     * The EditText's own key listener, captured in onCreateView before it is cleared; putting this
     * exact instance back is what makes the field editable again.
     */
    private KeyListener savedKeyListener;
    /**
     * Snapshot of the name taken when edit mode is entered, so Cancel can restore it.
     */
    private String nameBeforeEdit;
    /**
     * Filled only by setPresenter; stays null until then.
     */
    private RemoteControlContract.Presenter presenter;

    /**
     * Holds -1 when the arguments have no CONTROLLER_ID.
     */
    private int controllerId;
    private DKPeripheralInfo peripheralInfo;

    private DKIRRemoteType remoteType;

    @OnClick(R.id.tv_setting_option1)
    public void clickCancel() {
        // Outside edit mode the left header button acts as back.
        if (!editing) {
            pressBack();
        } else {
            // Cancel leaves edit mode without a rename call. Clearing the key listener makes the
            // name field read-only again, and the field is reset to the name it held when edit
            // mode was entered.
            editing = !editing;
            etControllerName.setKeyListener(null);
            etControllerName.setText(nameBeforeEdit);
            refreshOptionButtons();
        }
    }


    /**
     * The right header button toggles between Edit and Done. Pressing Done sends the current text
     * to renameController and then leaves edit mode; pressing Edit snapshots the text first.
     * Example: the name is "Fan"; the user presses Edit, types "Fan 2" and presses Done, so
     * renameController receives "Fan 2" and editing becomes false.
     */
    @OnClick(R.id.tv_setting_option2)
    public void clickEdit() {
        if (editing) {
            /** Update name*/
            presenter.renameController(peripheralInfo, controllerId, this.etControllerName.getText()
                    .toString());
        }
        editing = !editing;
        if (editing) {
            nameBeforeEdit = etControllerName.getText().toString();
        }
        // A null key listener locks typing but leaves the text visible.
        etControllerName.setKeyListener(editing ? savedKeyListener : null);
        refreshOptionButtons();
    }

    @OnClick(R.id.tv_re_learn)
    public void clickReLearn() {
        // Passes the peripheral and id read from the arguments; they stay null and 0 if the
        // arguments were missing.
        presenter.relearn(peripheralInfo, controllerId);
    }

    /**
     * Removal needs confirmation: only the positive button calls removeController, while the
     * negative button and a back-cancel just dismiss.
     */
    @OnClick(R.id.tv_remove_controller)
    public void clickRemoveController() {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(new ContextThemeWrapper(activity,
                        R.style.AppAlertDialogTheme));
        builder.setTitle(R.string.ir_delete_controller_title)
                .setMessage(R.string.ir_delete_controller_message)
                .setPositiveButton(R.string.ir_delete_controller_confirm,
                        (di, index) -> presenter.removeController(peripheralInfo, controllerId))
                .setNegativeButton(R.string.ir_option_cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .setOnCancelListener(dialogInterface -> dialogInterface.dismiss())
                .create()
                .show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The created presenter is not kept here; the `presenter` field is set only through
        // setPresenter.
        new RemoteControlPresenterImpl(new IrRemoteJobController(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ir_remote_setting_frame, container, false);
        // The content layout is inflated without a parent and inserted at index 0 of the shared
        // frame's fl_container, filling it.
        View content = inflater.inflate(R.layout.ir_edit_controller, null);
        ((ViewGroup) view.findViewById(R.id.fl_container)).addView(content, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.requestLayout();
        // Binding runs after the insert, so views from both inflated layouts can be found from
        // `view`.
        unbinder = ButterKnife.bind(this, view);

        clIRRemoteSettingMain.setBackgroundResource(R.drawable.bg_ir_remote_setting);

        arguments = getArguments();
        // With no arguments, setup stops here: controllerId stays 0, peripheralInfo and remoteType
        // stay null, and the name field keeps its default key listener.
        if (arguments == null) return view;
        etControllerName.setText(arguments.getString(ExtraKeys.Key.CONTROLLER_NAME.name(), ""));
        controllerId = arguments.getInt(ExtraKeys.Key.CONTROLLER_ID.name(), -1);
        DKPeripheralInfo tempCCInfo = DKDeviceManager.getInstance()
                .getPeripheralById(arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name()));
        peripheralInfo = tempCCInfo;
        remoteType = DKIRRemoteType.valueOf(arguments.getInt(ExtraKeys.Key.CONTROLLER_TYPE.name(), 0));

        // Only AIR_CONDITION and GENERAL set a title; any other type keeps the layout's default
        // title.
        switch (remoteType) {
            case AIR_CONDITION:
                tvSettingTitle.setText(R.string.ir_edit_title_air_con);
                break;
            case GENERAL:
                tvSettingTitle.setText(R.string.ir_edit_title_controller);
                break;
        }

        // The listener must be saved before it is cleared, because clickEdit restores this
        // instance to re-enable typing.
        savedKeyListener = etControllerName.getKeyListener();
        etControllerName.setKeyListener(null);
        // Keeps Edit/Done usable only while the name is non-empty. onTextChanged enables it on
        // every change, and afterTextChanged, which runs after it, disables it when the text is
        // empty. Example: deleting the last character leaves length 0, so the button ends disabled
        // at alpha 0.25; typing one character sets it back to alpha 1. setText calls also fire
        // this watcher.
        etControllerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    tvSettingOption2.setEnabled(true);
                    tvSettingOption2.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    tvSettingOption2.setEnabled(false);
                    tvSettingOption2.setAlpha(0.25f);
                }
            }
        });

        enableActionButtons();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the header labels and action buttons with `editing` each time the screen
        // resumes.
        refreshOptionButtons();
    }

    private void refreshOptionButtons() {
        if (this.editing) {
            tvSettingOption1.setText(R.string.ir_option_cancel);
            // Resource id 0 removes the background.
            tvSettingOption1.setBackgroundResource(0);
            tvSettingOption1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvSettingOption2.setText(R.string.ir_option_done);
            disableActionButtons();
        } else {
            // Outside edit mode the left button shows only the option icon, with no text.
            tvSettingOption1.setText("");
            tvSettingOption1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_ir_setting_option, 0, 0, 0);
            tvSettingOption2.setText(R.string.ir_option_edit);
            enableActionButtons();
        }
    }

    private void enableActionButtons() {
        tvRelearn.setEnabled(true);
        tvRelearn.setBackgroundResource(R.drawable.btn_ir_relearn);
        tvRemoveController.setEnabled(true);
        tvRemoveController.setBackgroundResource(R.drawable.btn_ir_remove_controller);
    }

    private void disableActionButtons() {
        tvRelearn.setEnabled(false);
        tvRelearn.setBackgroundResource(R.drawable.btn_ir_action_disabled);
        tvRemoveController.setEnabled(false);
        tvRemoveController.setBackgroundResource(R.drawable.btn_ir_action_disabled);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException once the bindings are already cleared; catching it
        // keeps a repeated teardown from crashing.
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

    @Override
    public void goBack() {
        pressBack();
    }

    @Override
    public void hideLoading() {
        MessageDialogManager.INSTANCE.dismissLoading();
    }

    @Override
    public void showLoading() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    /**
     * Both relearn paths write the type and CONTROLLER_RELEARN=true into this fragment's own
     * arguments bundle and hand that same bundle to the next screen.
     */
    @Override
    public void navigateToAirConditionerSelect() {
        arguments.putInt(ExtraKeys.Key.CONTROLLER_TYPE.name(), DKIRRemoteType.AIR_CONDITION.getValue());
        arguments.putBoolean(ExtraKeys.Key.CONTROLLER_RELEARN.name(), true);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_AIR_CONDITIONER_SELECT_ONOFF,
                arguments,
                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void navigateToGeneralKeySelect() {
        arguments.putInt(ExtraKeys.Key.CONTROLLER_TYPE.name(), DKIRRemoteType.GENERAL.getValue());
        arguments.putBoolean(ExtraKeys.Key.CONTROLLER_RELEARN.name(), true);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_CONTROLLER_SELECT_KEY,
                arguments,
                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void navigateToNewLearning() {
        // After removal, later readers of this bundle get their default; in
        // IRRemoteLearnAirConditionerLearning that default is -1.
        arguments.remove(ExtraKeys.Key.CONTROLLER_ID.name());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_NEW,
                arguments,
                ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
    }

    @Override
    public void refreshName() {
        // Guards against calls that arrive after unbind has nulled etControllerName, or when the
        // fragment had no arguments; the text is reloaded from the arguments bundle.
        if (etControllerName != null && arguments != null) {
            etControllerName.setText(arguments.getString(ExtraKeys.Key.CONTROLLER_NAME.name(), ""));
        }
    }

    @Override
    public void setPresenter(RemoteControlContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
