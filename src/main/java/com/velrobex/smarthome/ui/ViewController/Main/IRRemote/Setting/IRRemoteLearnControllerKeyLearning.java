/*
 * Runs the learning of one infrared key for a peripheral and moves on by outcome. onCreate builds
 * a LearnPresenterImpl over an IrRemoteJobController and refills the shared key-to-icon map;
 * onCreateView assembles the setting frame and resolves the peripheral from PERIPHERAL_ID.
 * onResume checks, in order: presenter and arguments, the peripheral, the controller name, the key
 * code and the key. It then shows the key icon, takes the repository snapshot and sends a
 * LearnRequest. showSetupSuccess stores any newly found controller id and opens key selection;
 * showSetupFailed opens the learning-failed screen.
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
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.ExtraKeys;
import unnamed.IrRemoteJobController;
import unnamed.LearnContract;
import unnamed.LearnPresenterImpl;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.RemoteControllerRepository;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;
import unnamed.ViewStyler;

/**
 * Learns one remote key. onResume checks the bundle and starts the presenter, which answers
 * through showSetupSuccess or showSetupFailed.
 */
public class IRRemoteLearnControllerKeyLearning extends LoadTrackingFragmentCompat implements LearnContract.LearnView {
    private final static String className = "com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearnControllerKeyLearning";
    private Activity activity = null;
    private Bundle arguments;
    private Unbinder unbinder;
    /**
     * Assigned only in setPresenter; while null, onResume goes straight to showSetupFailed and
     * onDestroy skips detach.
     */
    private LearnContract.LearnPresenter presenter;
    /**
     * Looked up in onCreateView from the PERIPHERAL_ID argument; onResume fails the setup when it
     * is null.
     */
    private DKPeripheralInfo peripheralInfo;

    @BindView(R.id.cl_ir_remote_setting_main)
    ConstraintLayout clIRRemoteSettingMain;

    @BindView(R.id.tv_setting_option1)
    TextView tvSettingOption1;

    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;

    @BindView(R.id.tv_setting_option2)
    TextView tvSettingOption2;

    @BindView(R.id.iv_key_icon)
    ImageView ivKeyIcon;

    /**
     * Static, so one map is shared by every instance; each onCreate clears it and puts back the
     * same 17 key-to-drawable entries.
     */
    private static Map<DKIRLearningKey, Integer> keyIconMap = new HashMap<>();

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not stored here. This fragment gets it only through setPresenter, and
        // if that never runs, onResume goes to showSetupFailed.
        new LearnPresenterImpl(new IrRemoteJobController(SmartHomeHolder.getCentralController()), this);
        // Filled in onCreate so the map is ready before onResume reads it.
        populateKeyIcons();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.ir_remote_setting_frame, container, false);
        final View contentView = inflater.inflate(R.layout.ir_learn_controller_keys, null);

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
        unbinder = ButterKnife.bind(this, rootView);

        // This step has no choices, so both frame option slots are hidden.
        tvSettingOption1.setVisibility(View.GONE);

        tvSettingOption2.setVisibility(View.GONE);

        clIRRemoteSettingMain.setBackgroundResource(R.drawable.bg_ir_remote_setting);

        // get arguments
        arguments = getArguments();
        if (arguments == null) {
            return rootView;
        }
        // 0 when the bundle has no peripheral id; the lookup result, possibly null, is checked in
        // onResume.
        int id = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), 0);
        peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(id);
        tvSettingTitle.setText(R.string.ir_learn_keys_title);

        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    // Icon drawable shown for each learnable key
    private void populateKeyIcons() {
        // Cleared first so the map holds exactly the entries below, however many times onCreate
        // has run.
        keyIconMap.clear();
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_POWER, R.drawable.ir_learn_key_power);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_1, R.drawable.ir_learn_key_1);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_2, R.drawable.ir_learn_key_2);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_3, R.drawable.ir_learn_key_3);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_4, R.drawable.ir_learn_key_4);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_5, R.drawable.ir_learn_key_5);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_6, R.drawable.ir_learn_key_6);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_7, R.drawable.ir_learn_key_7);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_8, R.drawable.ir_learn_key_8);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_9, R.drawable.ir_learn_key_9);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_RETURN, R.drawable.ir_learn_key_return);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_0, R.drawable.ir_learn_key_0);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_ENTER, R.drawable.ir_learn_key_enter);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_VOL_DOWN, R.drawable.ir_learn_key_vol_down);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_VOL_UP, R.drawable.ir_learn_key_vol_up);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_CH_DOWN, R.drawable.ir_learn_key_ch_down);
        keyIconMap.put(DKIRLearningKey.LEARNING_KEY_CH_UP, R.drawable.ir_learn_key_ch_up);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each check below ends in showSetupFailed, which opens the failed screen with the current
        // arguments, and returns without starting setup.
        if (presenter == null || arguments == null) {
            showSetupFailed();
            return;
        }
        if (peripheralInfo == null) {
            showSetupFailed();
            return;
        }
        // A missing name reads as the empty default and is rejected the same way as an explicitly
        // empty one.
        String name = arguments.getString(ExtraKeys.Key.CONTROLLER_NAME.name(), "");
        if (name.isEmpty()) {
            showSetupFailed();
            return;
        }
        // 0 doubles as the missing-value default, so a key code of 0 is always rejected; for
        // example, a bundle without CONTROLLER_KEY_ID gives 0 and goes to the failed screen.
        int keyCode = arguments.getInt(ExtraKeys.Key.CONTROLLER_KEY_ID.name(), 0);
        if (keyCode == 0) {
            showSetupFailed();
            return;
        }
        // Codes that valueOf maps to UNKNOWN are rejected before any icon or request is made.
        DKIRLearningKey key = DKIRLearningKey.valueOf(keyCode);
        if (key.equals(DKIRLearningKey.UNKNOWN)) {
            showSetupFailed();
            return;
        }
        ivKeyIcon.setImageResource(keyIconMap.get(key));

        // -1 when the bundle holds no controller id; it is passed unchanged into the request.
        int controllerId = arguments.getInt(ExtraKeys.Key.CONTROLLER_ID.name(), -1);
        // Taken before startSetup, so showSetupSuccess can later ask the repository for a new
        // controller id on this peripheral.
        RemoteControllerRepository.INSTANCE.snapshotControllerIds(peripheralInfo);
        // The peripheral id comes from the looked-up peripheral rather than from the bundle.
        LearnContract.LearnPresenter.LearnRequest request = new LearnContract.LearnPresenter.LearnRequest(peripheralInfo.getPeripheralId(), controllerId, name, key);
        presenter.startSetup(request);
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
        // presenter is null when setPresenter never ran, so detach is guarded.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void showSetupSuccess() {
        // The peripheral is looked up again from the bundle instead of using the field set in
        // onCreateView.
        int id = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), 0);
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(id);
        int controllerId = RemoteControllerRepository.INSTANCE.findNewControllerId(peripheralInfo);
        // -1 means no new id was found, so the bundle keeps whatever CONTROLLER_ID it already had;
        // a found id of 5, for example, replaces any earlier value before the key-selection screen
        // reads the bundle.
        if (controllerId != -1) {
            arguments.putInt(ExtraKeys.Key.CONTROLLER_ID.name(), controllerId);
        }
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_CONTROLLER_SELECT_KEY, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void showSetupFailed() {
        // Shared failure path for every failed check in onResume; the bundle, possibly null, is
        // forwarded as is.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARNING_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void setPresenter(LearnContract.LearnPresenter presenter) {
        // The only assignment of presenter in this class.
        this.presenter = presenter;
    }
}
