/*
 * A fragment screen where the user picks one remote key to learn next. It acts as the view half of
 * a LearnKeyContract pair. The fragment receives its presenter through setListener and asks it for
 * the remote's key model on every resume. setAdapter then draws the keys and wires their clicks
 * back to presenter.onTabChanged. The presenter answers through selectTab, which writes the chosen
 * key id into the fragment's own arguments bundle and opens the key-learning screen. The Done
 * action later forwards that same bundle to the success screen.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.app.Activity;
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
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import unnamed.ScreenNavigator;
import unnamed.ExtraKeys;
import unnamed.RemoteKeyModel;
import unnamed.LearnKeyContract;
import unnamed.LearnKeyPresenter;
import unnamed.LoadTrackingFragmentCompat;

/**
 * The field views are bound by the matching _ViewBinding class. keyViews and the click listeners
 * are rebuilt each time setAdapter runs.
 */
public class IRRemoteLearnControllerSelectKey extends LoadTrackingFragmentCompat implements LearnKeyContract.LearnKeyView {
    private static final String CLASS_NAME = IRRemoteLearnControllerSelectKey.class.getCanonicalName();
    @BindView(R.id.tv_setting_option_1)
    TextView tvSettingOption1;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.tv_setting_option_2)
    TextView tvSettingOption2;

    @BindView(R.id.iv_key_power)
    ImageView ivKeyPower;
    @BindView(R.id.iv_key_1)
    ImageView ivKey1;
    @BindView(R.id.iv_key_2)
    ImageView ivKey2;
    @BindView(R.id.iv_key_3)
    ImageView ivKey3;
    @BindView(R.id.iv_key_4)
    ImageView ivKey4;
    @BindView(R.id.iv_key_5)
    ImageView ivKey5;
    @BindView(R.id.iv_key_6)
    ImageView ivKey6;
    @BindView(R.id.iv_key_7)
    ImageView ivKey7;
    @BindView(R.id.iv_key_8)
    ImageView ivKey8;
    @BindView(R.id.iv_key_9)
    ImageView ivKey9;
    @BindView(R.id.iv_key_back)
    ImageView ivKeyBack;
    @BindView(R.id.iv_key_0)
    ImageView ivKey0;
    @BindView(R.id.iv_key_done)
    ImageView ivKeyDone;
    @BindView(R.id.iv_key_vol_down)
    ImageView ivKeyVolDown;
    @BindView(R.id.iv_key_vol_up)
    ImageView ivKeyVolUp;
    @BindView(R.id.iv_key_ch_down)
    ImageView ivKeyChDown;
    @BindView(R.id.iv_key_ch_up)
    ImageView ivKeyChUp;
    @BindView(R.id.tv_select_key_title)
    AutofitTextView tvSelectKeyTitle;

    private Activity activity;
    private Unbinder unbinder;
    /**
     * Maps each learnable key to its image view. It is filled only inside bindKeyViews and is
     * empty until setAdapter first runs.
     */
    private Map<DKIRLearningKey, ImageView> keyViews = new HashMap<>();
    /**
     * Stays null until setListener is called. Until then onResume skips the model request.
     */
    private LearnKeyContract.Presenter presenter;
    private DKPeripheralInfo peripheralInfo;
    /**
     * Holds -1 when the arguments lack a controller id. It holds 0 when there are no arguments at
     * all, because onCreateView returns before assigning it.
     */
    private int controllerId;
    private Bundle arguments;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not stored here. The presenter field is filled only when
        // setListener is called with it.
        new LearnKeyPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootBaseView = inflater.inflate(R.layout.main_settings_template, container, false);

        // The body is inflated without a parent and then inserted at index 0 of the template's
        // container, filling it in both directions.
        View rootBodyView = inflater.inflate(R.layout.fragment_ir_remote_select_key_content, null);
        ViewGroup targetView = (ViewGroup) rootBaseView.findViewById(R.id.fl_main_setting_container);

        targetView.addView(rootBodyView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Binding runs after addView so that the key ids inside the body layout can be found from
        // rootBaseView.
        unbinder = ButterKnife.bind(this, rootBaseView);

        tvSettingOption1.setText(R.string.setting_cancel);
        tvSettingOption2.setText(R.string.setting_done);
        // Reads the arguments field when clicked, not now, so it gets the bundle assigned further
        // down, including any key id written by selectTab.
        tvSettingOption2.setOnClickListener(view -> {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARNING_SUCCESS, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        });

        // Done stays hidden until setAdapter finds at least one key binding.
        tvSettingOption2.setVisibility(View.GONE);
        tvSelectKeyTitle.setVisibility(View.VISIBLE);

        // With no arguments, the method returns early: the title is not set, peripheralInfo stays
        // null and controllerId stays 0.
        arguments = getArguments();
        if (arguments == null) {
            return rootBaseView;
        }

        controllerId = arguments.getInt(ExtraKeys.Key.CONTROLLER_ID.name(), -1);
        // getInt returns 0 when the peripheral id is missing, and that 0 is what is passed to
        // getPeripheralById.
        int peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
        peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        tvSettingTitle.setText(R.string.ir_remote_learn_select_key_title);

        return rootBaseView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter is asked about the current peripheral and controller on every resume, not
        // just the first. This lets the key images refresh after returning from the learning
        // screen.
        if (presenter != null) {
            presenter.onRemoteChanged(peripheralInfo, controllerId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unbinding a second time throws IllegalStateException, which is swallowed here.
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
    void cancel() {
        pressBack();
    }

    @Override
    public void setAdapter(RemoteKeyModel remoteKeyModel) {
        // The map and listeners are rebuilt on every call, so repeated calls replace the old click
        // listeners instead of adding to them.
        bindKeyViews();

        for (Map.Entry<DKIRLearningKey, RemoteKeyModel.KeyBinding> entry : remoteKeyModel.getKeyBindings().entrySet()) {
            if (entry == null) {
                continue;
            }
            // Keys in the model that have no image in this layout are skipped without error.
            ImageView target = keyViews.get(entry.getKey());
            if (target == null) {
                continue;
            }
            target.setImageResource(entry.getValue().getResourceId());
        }

        // For example, bindings for POWER and VOL_UP update two images and show an enabled Done
        // while hiding Cancel. An empty map hides and disables Done and shows Cancel again.
        if (remoteKeyModel.getKeyBindings().size() > 0) {
            tvSettingOption2.setVisibility(View.VISIBLE);
            tvSettingOption2.setEnabled(true);
            tvSettingOption1.setVisibility(View.INVISIBLE);
        } else {
            tvSettingOption2.setVisibility(View.GONE);
            tvSettingOption2.setEnabled(false);
            tvSettingOption1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seventeen keys are mapped to their image views. The loop below gives each view a listener
     * that passes the key's int value to the presenter.
     */
    private void bindKeyViews() {
        keyViews.clear();
        keyViews.put(DKIRLearningKey.LEARNING_KEY_POWER, ivKeyPower);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_1, ivKey1);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_2, ivKey2);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_3, ivKey3);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_4, ivKey4);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_5, ivKey5);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_6, ivKey6);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_7, ivKey7);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_8, ivKey8);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_9, ivKey9);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_RETURN, ivKeyBack);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_0, ivKey0);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_ENTER, ivKeyDone);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_VOL_DOWN, ivKeyVolDown);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_VOL_UP, ivKeyVolUp);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_CH_DOWN, ivKeyChDown);
        keyViews.put(DKIRLearningKey.LEARNING_KEY_CH_UP, ivKeyChUp);

        for (Map.Entry<DKIRLearningKey, ImageView> entry : keyViews.entrySet()) {
            ImageView target = keyViews.get(entry.getKey());
            if (target == null) {
                continue;
            }
            target.setOnClickListener(view -> {
                // presenter is read when the click happens, not when the listener is created.
                presenter.onTabChanged(entry.getKey().getValue());
            });
        }
    }

    @Override
    public void selectTab(int keyId) {
        // The bundle is changed in place, so the key id also reaches the success screen through
        // the Done click later.
        arguments.putInt(ExtraKeys.Key.CONTROLLER_KEY_ID.name(), keyId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_CONTROLLER_KEY_LEARNING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void setListener(LearnKeyContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
