/*
 * Shows one IR remote peripheral as a pager page with up to four controller slots, a name, a
 * status icon and a settings button. refreshView turns the peripheral's current status into a
 * PagerStateImpl, and showState lays that state out. showState wires each visible slot so a tap
 * asks the presenter for that controller. The view-contract callbacks drive the rest:
 * showSendingState dims a slot and blocks taps, and highlightItem restores the slot with the
 * stored controller name. showContent, showLoading and openGeneralController each open another
 * screen carrying the peripheral id. The unavailable flag, shared by these callbacks and the slot
 * listeners, is changed only inside runnables posted to the main-thread handler.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.PagerFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.NoControllerDataExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenNavigator;
import unnamed.IrRemoteJobController;
import unnamed.IrRemoteJobs;
import unnamed.SmartHomeHolder;
import unnamed.ExtraKeys;
import unnamed.RemoteControllerRepository;
import unnamed.IrControllerSelectContract;
import unnamed.IrControllerSelectPresenter;
import unnamed.PagerState;
import unnamed.PagerStateImpl;
import unnamed.PeripheralFragment2;
import unnamed.ErrorLogger;

public class IRRemotePagerFragment extends PeripheralFragment2 implements IrControllerSelectContract.View2 {
	/**
	 * Definition and Constant
	 */
	protected static final String TAG = IRRemotePagerFragment.class.getCanonicalName();

	@BindView(R.id.ivIRRemoteBatteryIndicator)
	ImageView ivIRRemoteBatteryIndicator;
	@BindView(R.id.ivIRRemoteController1)
	ImageView ivIRRemoteController1;
	@BindView(R.id.ivIRRemoteController2)
	ImageView ivIRRemoteController2;
	@BindView(R.id.ivIRRemoteController3)
	ImageView ivIRRemoteController3;
	@BindView(R.id.ivIRRemoteController4)
	ImageView ivIRRemoteController4;
	@BindView(R.id.ivIRRemoteSetting)
	ImageView ivIRRemoteSetting;
	@BindView(R.id.ivIRRemoteStatusIndicator)
	ImageView ivIRRemoteStatusIndicator;
	@BindView(R.id.ivIRRemoteWarning)
	ImageView ivIRRemoteWarning;
	@BindView(R.id.llIRRemoteControllerBottom)
	LinearLayout llIRRemoteControllerBottom;
	@BindView(R.id.llIRRemoteControllerTop)
	LinearLayout llIRRemoteControllerTop;
	@BindView(R.id.pbIRRemoteLoading)
	ProgressBar pbIRRemoteLoading;
	@BindView(R.id.rlIRRemoteMask)
	RelativeLayout rlIRRemoteMask;
	@BindView(R.id.tvIRRemoteController1)
	TextView tvIRRemoteController1;
	@BindView(R.id.tvIRRemoteController2)
	TextView tvIRRemoteController2;
	@BindView(R.id.tvIRRemoteController3)
	TextView tvIRRemoteController3;
	@BindView(R.id.tvIRRemoteController4)
	TextView tvIRRemoteController4;
	@BindView(R.id.tvIRRemoteName)
	TextView tvIRRemoteName;
	@BindView(R.id.llIRRemoteController1)
	LinearLayout llIRRemoteController1;
	@BindView(R.id.llIRRemoteController2)
	LinearLayout llIRRemoteController2;
	@BindView(R.id.llIRRemoteController3)
	LinearLayout llIRRemoteController3;
	@BindView(R.id.llIRRemoteController4)
	LinearLayout llIRRemoteController4;
	/**
	 * Variables
	 */
	private Handler handler;

	private IrControllerSelectContract.Presenter presenter;
	private PagerState state;
	/**
	 * Rebuilt from the bound fields on every showState, with one entry per slot in order 1 to 4.
	 */
	private List<ControllerViews> controllerViews = new ArrayList<>();
	/**
	 * True from showSendingState until the next highlightItem. While it is true, slot taps are
	 * ignored.
	 */
	private boolean unavailable;

	/**
	 * Sets the peripheral index and type fields inherited from PeripheralFragment2, with the type
	 * fixed to IR_REMOTE.
	 */
	public static IRRemotePagerFragment newInstance(int peripheralIndex) {
		IRRemotePagerFragment thiz = new IRRemotePagerFragment();
		thiz.peripheralIndex = peripheralIndex;
		thiz.peripheralType = DKPeripheralType.IR_REMOTE;

		return thiz;
	}

	@OnClick(R.id.ivIRRemoteSetting)
	public void clickSettingButton() {
		// Sends the current peripheral to the presenter's status request.
		presenter.onControllerStatus(peripheralInfo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IrRemoteJobs job = new IrRemoteJobController(SmartHomeHolder.getCentralController());

		new IrControllerSelectPresenter(job, this);

		// The handler runs on the main looper, so the callbacks below update views on the UI
		// thread whatever thread calls them.
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Called from showState, so the list always wraps the views bound to the current layout and
	 * never those from an earlier view.
	 */
	private void rebuildControllerViews() {
		controllerViews.clear();
		controllerViews.add(new ControllerViews(llIRRemoteController1, ivIRRemoteController1, tvIRRemoteController1));
		controllerViews.add(new ControllerViews(llIRRemoteController2, ivIRRemoteController2, tvIRRemoteController2));
		controllerViews.add(new ControllerViews(llIRRemoteController3, ivIRRemoteController3, tvIRRemoteController3));
		controllerViews.add(new ControllerViews(llIRRemoteController4, ivIRRemoteController4, tvIRRemoteController4));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		try {
			// Swallows the exception that a second unbind throws.
			if (unbinder != null) unbinder.unbind();
		} catch (IllegalStateException e) {
		}
	}

	@Override
	public void onDestroy() {
		if (presenter != null) presenter.detach();
		super.onDestroy();
	}

	@Override
	protected void refreshView() {
		// Returns before touching any view when there is no peripheral or no current status. A
		// status of any other class would fail the cast.
		DKIRRemoteStatusInfo statusInfo = (DKIRRemoteStatusInfo) (peripheralInfo != null ? peripheralInfo.getCurrentStatus() : null);
		if (statusInfo == null) return;

		// Keeps the derived state in a field as well as showing it.
		state = new PagerStateImpl(peripheralInfo, statusInfo);

		showState(state);
	}

	public void showState(PagerState state) {

		rebuildControllerViews();

		llIRRemoteControllerTop.setVisibility(state.getTopVisibility());
		llIRRemoteControllerBottom.setVisibility(state.getBottomVisibility());

		List<PagerState.ControllerState> items = state.getControllerStates();
		// Walks the four slots by index, reading the state item at the same index. For example,
		// with items [A visible, B gone, null, D visible], slots 1 and 4 get an icon, name, id and
		// listener, slot 2 is hidden, and slot 3 is left as it was.
		for (int i = 0; i < controllerViews.size(); i++) {
			PagerState.ControllerState item = items.get(i);

			ControllerViews view = controllerViews.get(i);
			if (view == null) continue;
			if (item == null) continue;

			if (item.getVisibility() == View.VISIBLE) {
				view.icon.setImageResource(item.getIconResource());
				view.nameView.setText(item.getName());

				// Stored as a long, so the int id passed to highlightItem and showSendingState is
				// compared by widening. Slots that are not visible keep the default 0, because
				// rebuildControllerViews creates fresh holders.
				view.controllerId = item.getControllerId();

				// The listener reads unavailable at tap time rather than when it is attached, so a
				// send that starts later still blocks it.
				view.icon.setOnClickListener(v -> {
					if (unavailable) return;

					presenter.onControllerChosen(peripheralInfo, item.getControllerId());
				});
			}

			// Set for every non-null item, so a slot that was shown before is hidden when the
			// state no longer marks it visible.
			view.container.setVisibility(item.getVisibility());
		}

		// Show name of IR Remote
		tvIRRemoteName.setText(peripheralInfo.getPeripheralName());

		// Inherited helper that receives the status indicator, the mask and the settings button.
		setStatusIcon(ivIRRemoteStatusIndicator, rlIRRemoteMask, ivIRRemoteSetting);

		// INVISIBLE rather than GONE keeps the battery icon's space in the layout.
		ivIRRemoteBatteryIndicator.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showContent() {
		// showContent and showLoading differ only in the screen they open, and both pass just the
		// peripheral id.
		Bundle b = new Bundle();
		b.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
		ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_LEARN_NEW, b, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
	}

	@Override
	public void showLoading() {
		Bundle b = new Bundle();
		b.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
		ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_CONTROLLER_LIST, b, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
	}

	@Override
	public void openGeneralController(int controllerId) {
		Bundle b = new Bundle();
		// The control panel reads CONTROLLER_ID and PERIPHERAL_ID from these arguments under the
		// same keys.
		b.putInt(ExtraKeys.Key.CONTROLLER_ID.name(), controllerId);
		b.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
		ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IRREMOTE_CONTROL_PANEL, b, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
	}

	@Override
	public void setPresenter(IrControllerSelectContract.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void highlightItem(int controllerId) {
		if (handler != null) handler.post(() -> {
			// The flag is cleared before the isAdded check, so taps are unblocked even when the
			// fragment is detached and no view is touched.
			unavailable = false;
			if (!isAdded()) return;

			for (int i = 0; i < controllerViews.size(); i++) {
				ControllerViews view = controllerViews.get(i);
				if (view == null) continue;
				if (view.controllerId != controllerId) continue;

				try {
					// The name comes from the repository, not from the state. If the controller is
					// not found, the exception is logged and the slot stays dimmed with its
					// sending text.
					DKRemoteController drc = RemoteControllerRepository.INSTANCE.findController(peripheralInfo, controllerId);
					view.nameView.setText(drc.getName());
					view.container.setAlpha(1f);
				} catch (NoControllerDataExistException e) {
					ErrorLogger.log(e);
				}
			}
		});
	}

	@Override
	public void showSendingState(int controllerId) {
		if (handler != null) handler.post(() -> {
			if (!isAdded()) return;

			// Set only after the isAdded check, unlike highlightItem, so a detached fragment never
			// enters the blocked state.
			unavailable = true;
			for (int i = 0; i < controllerViews.size(); i++) {
				ControllerViews view = controllerViews.get(i);
				if (view == null) continue;
				if (view.controllerId != controllerId) continue;

				view.nameView.setText(R.string.ir_remote_controller_sending);
				// Dims the matching slot to a quarter of full opacity, and highlightItem restores
				// it to 1.
				view.container.setAlpha(.25f);
			}
		});
	}

	/**
	 * Holds one slot's container, icon and name, plus the controller id that showState last
	 * assigned to it.
	 */
	class ControllerViews {
		LinearLayout container;
		ImageView icon;
		TextView nameView;
		long controllerId;

		public ControllerViews(LinearLayout container, ImageView icon, TextView nameView) {
			this.container = container;
			this.icon = icon;
			this.nameView = nameView;
		}
	}
}
