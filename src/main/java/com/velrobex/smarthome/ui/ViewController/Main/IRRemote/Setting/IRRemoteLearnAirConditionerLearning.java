/*
 * Runs the air-conditioner IR learning step. On each resume it checks the arguments bundle and
 * asks an IrLearningContract presenter to start learning. When the presenter reports back through
 * showLearnSuccess or showLearnFailed, it moves to the matching result screen. The presenter is
 * created in onCreate with an IrRemoteJobController, reaches this class only through setPresenter,
 * and is detached in onDestroy. The same arguments bundle that brought the peripheral id,
 * controller name and optional controller id is passed unchanged to the result screen.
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
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import unnamed.ExtraKeys;
import unnamed.IrLearningContract;
import unnamed.IrLearningPresenter;
import unnamed.IrRemoteJobController;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;
import unnamed.ViewStyler;

public class IRRemoteLearnAirConditionerLearning extends LoadTrackingFragmentCompat implements IrLearningContract.LearningView {
    private static final String CLASS_NAME = IRRemoteLearnAirConditionerLearning.class.getName();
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
     * Null until setPresenter is called; onResume treats null as a failure.
     */
    private IrLearningContract.LearningPresenter presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The created presenter is not kept here; see setPresenter.
        new IrLearningPresenter(new IrRemoteJobController(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ir_remote_setting_frame, container, false);
        View content = inflater.inflate(R.layout.ir_learn_ac_learning, null);
        ((ViewGroup) view.findViewById(R.id.fl_container)).addView(content, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).setMargins(ViewStyler.INSTANCE.scaleDimen(getResources().getInteger(R.integer.ir_content_margin_left)),
                ViewStyler.INSTANCE.scaleDimen(getResources().getInteger(R.integer.ir_content_margin_top)),
                ViewStyler.INSTANCE.scaleDimen(getResources().getInteger(R.integer.ir_content_margin_right)),
                ViewStyler.INSTANCE.scaleDimen(getResources().getInteger(R.integer.ir_content_margin_bottom)));
        content.requestLayout();

        unbinder = ButterKnife.bind(this, view);

        // This step has no header buttons.
        tvSettingOption1.setVisibility(View.GONE);
        tvSettingOption2.setVisibility(View.GONE);

        clIRRemoteSettingMain.setBackgroundResource(R.drawable.bg_ir_remote_setting);

        arguments = getArguments();
        // Without arguments the title keeps its layout default, and onResume then reports failure.
        if (arguments == null) return view;
        tvSettingTitle.setText(R.string.ir_learn_ac_title);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These checks run on every resume, so returning to this screen starts learning again. Any
        // failed check goes straight to the failure screen: no presenter or arguments, a
        // peripheral id that is 0 or absent, no peripheral with that id, or an empty or absent
        // name. Example: with PERIPHERAL_ID absent, getInt returns 0 and the failure screen opens
        // without any call to the presenter.
        if (presenter == null || arguments == null) {
            showLearnFailed();
            return;
        }

        int peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), 0);
        if (peripheralId == 0) {
            showLearnFailed();
            return;
        }

        DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (peripheral == null) {
            showLearnFailed();
            return;
        }

        String controllerName = arguments.getString(ExtraKeys.Key.CONTROLLER_NAME.name(), "");
        if (controllerName.isEmpty()) {
            showLearnFailed();
            return;
        }

        // Holds -1 when CONTROLLER_ID is absent, as after the edit screen's navigateToNewLearning
        // has removed it.
        int controllerId = arguments.getInt(ExtraKeys.Key.CONTROLLER_ID.name(), -1);
        // LEARNING_GROUP is the learning key used for this step; the result arrives later through
        // showLearnSuccess or showLearnFailed.
        presenter.startLearning(peripheral, controllerId, controllerName, DKIRLearningKey.LEARNING_GROUP);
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
        // Detaches the presenter from this view before the fragment's own teardown runs.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void showLearnSuccess() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARNING_SUCCESS,
                arguments,
                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);

    }

    @Override
    public void showLearnFailed() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARNING_FAILED,
                arguments,
                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);

    }

    @Override
    public void setPresenter(IrLearningContract.LearningPresenter presenter) {
        this.presenter = presenter;
    }
}
