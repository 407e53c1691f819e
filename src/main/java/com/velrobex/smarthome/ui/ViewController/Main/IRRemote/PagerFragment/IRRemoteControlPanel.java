/*
 * Shows an IR remote's key panel for one controller and lets each key be tapped to start learning
 * its command. onCreate creates a key-learn presenter over jobs on the central controller. The
 * presenter field is filled only through setPresenter and must be set before onCreateView uses it.
 * onCreateView wraps the panel layout in a loading layout, binds the views, reads the controller
 * and peripheral ids from the arguments and hands them to the presenter. showKeyModel then fills
 * in the title, the key icons and the key listeners, and each key tap goes back to the presenter
 * with the peripheral, the controller id and that key's command id.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.PagerFragment;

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

import unnamed.IrRemoteJobController;
import unnamed.IrRemoteJobs;
import unnamed.SmartHomeHolder;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.IrKeyLearnContract;
import unnamed.IrKeyLearnPresenter;
import unnamed.RemoteKeyModel;
import unnamed.LoadTrackingFragmentCompat;

public class IRRemoteControlPanel extends LoadTrackingFragmentCompat implements IrKeyLearnContract.View2 {

	private static final String TAG = IRRemoteControlPanel.class.getCanonicalName();

	@BindView(R.id.tvSettingOption1)
	TextView tvSettingOption1;
	@BindView(R.id.tvSettingOption2)
	TextView tvSettingOption2;
	@BindView(R.id.tvSettingTitle)
	TextView tvSettingTitle;

	@BindView(R.id.ivKeyPower)
	ImageView ivKeyPower;
	@BindView(R.id.ivKey1)
	ImageView ivKey1;
	@BindView(R.id.ivKey2)
	ImageView ivKey2;
	@BindView(R.id.ivKey3)
	ImageView ivKey3;
	@BindView(R.id.ivKey4)
	ImageView ivKey4;
	@BindView(R.id.ivKey5)
	ImageView ivKey5;
	@BindView(R.id.ivKey6)
	ImageView ivKey6;
	@BindView(R.id.ivKey7)
	ImageView ivKey7;
	@BindView(R.id.ivKey8)
	ImageView ivKey8;
	@BindView(R.id.ivKey9)
	ImageView ivKey9;
	@BindView(R.id.ivKeyBack)
	ImageView ivKeyBack;
	@BindView(R.id.ivKey0)
	ImageView ivKey0;
	@BindView(R.id.ivKeyDone)
	ImageView ivKeyDone;

	@BindView(R.id.ivKeyVolDown)
	ImageView ivKeyVolDown;
	@BindView(R.id.ivKeyVolUp)
	ImageView ivKeyVolUp;
	@BindView(R.id.ivKeyChDown)
	ImageView ivKeyChDown;
	@BindView(R.id.ivKeyChUp)
	ImageView ivKeyChUp;

	private Unbinder unbinder;
	private Activity activity;
	private IrKeyLearnContract.Presenter presenter;
	/**
	 * Maps each learning key to its image view. bindKeyViews refills it on every showKeyModel, so
	 * it never holds views from a destroyed layout.
	 */
	private Map<DKIRLearningKey, ImageView> keyViews = new HashMap<>();
	/**
	 * Stays 0 when the fragment has no arguments, and is -1 when arguments exist but carry no
	 * controller id.
	 */
	private int controllerId;
	private DKPeripheralInfo peripheralInfo;

	/**
	 * Bound to the first option text, which onCreateView relabels as the done action. A tap only
	 * goes back.
	 */
	@OnClick(R.id.tvSettingOption1)
	void cancel() {
		pressBack();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IrRemoteJobs job = new IrRemoteJobController(SmartHomeHolder.getCentralController());

		new IrKeyLearnPresenter(job, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The outer layout supplies the title and option bar plus flContainer. The panel layout is
		// inflated without a parent and inserted at index 0 of that container, filling it.
		View view = inflater.inflate(R.layout.fragment_setting_option_loading, container, false);

		View v = inflater.inflate(R.layout.fragment_ir_remote_control_panel, null);

		ViewGroup holder = (ViewGroup) view.findViewById(R.id.flContainer);
		holder.addView(v, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Binding runs after the panel is added, so both the outer views and the key views are
		// found under the one root. Binding any earlier would fail on the key ids.
		unbinder = ButterKnife.bind(this, view);

		tvSettingOption1.setText(R.string.ir_remote_controller_done);
		tvSettingOption2.setVisibility(View.GONE);

		Bundle b = getArguments();
		// With no arguments the view is returned without calling the presenter, so no key model is
		// requested and the keys stay as the layout drew them.
		if (b == null) {
			return view;
		}

		controllerId = b.getInt(ExtraKeys.Key.CONTROLLER_ID.name(), -1);
		// A missing peripheral id reads as 0 and is still looked up.
		int peripheralId = b.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
		peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
		// presenter must already be set at this point, or this call throws NullPointerException.
		presenter.onControllerSelected(peripheralInfo, controllerId);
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

		try {
			// A second unbind throws IllegalStateException. It is caught here so a repeated
			// destroy does not crash.
			if (unbinder != null) unbinder.unbind();
		} catch (IllegalStateException e) {
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the presenter created once per fragment in onCreate, rather than once per
		// view.
		if (presenter != null) presenter.detach();
		super.onDestroy();
	}

	@Override
	public void showKeyModel(RemoteKeyModel model) {
		// Refreshing the map first ties it to the views bound in the current layout.
		bindKeyViews();

		tvSettingTitle.setText(model.getRemoteName());

		final Map<DKIRLearningKey, RemoteKeyModel.KeyBinding> map = model.getKeyBindings();
		// Model keys with no mapped view are skipped. Mapped views missing from the model keep
		// their layout icon and get no listener.
		for (final Map.Entry<DKIRLearningKey, RemoteKeyModel.KeyBinding> e : map.entrySet()) {
			if (e == null) continue;
			ImageView view = keyViews.get((e.getKey()));
			if (view == null) continue;
			view.setImageResource(e.getValue().getResourceId());

			// The lambda captures the entry, so each view sends its own binding's command id when
			// tapped.
			view.setOnClickListener(v -> presenter.onKeyLearnRequested(peripheralInfo, controllerId, e.getValue().getCommandId()));
		}
	}

	/**
	 * Maps seventeen keys: power, digits 0 to 9, return, enter, and volume and channel up and
	 * down.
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
	}

	@Override
	public void showLearnFailed() {
		// A failure only dismisses the dialog held by MessageDialogManager. No message is shown
		// here.
		MessageDialogManager.INSTANCE.hideDialog();
	}

	@Override
	public void setPresenter(IrKeyLearnContract.Presenter presenter) {
		this.presenter = presenter;
	}
}
