/*
 * Lists the schedules of one peripheral in a ListView and lets the user open one for editing or
 * add a new one. onCreateView builds a ScheduleAdapter for the peripheral id taken from the
 * arguments. When ActionGuard allows, it also enables row taps and the add icon. The same
 * arguments bundle is passed on to the add screen. Between onResume and onPause, a controller
 * listener keyed by className posts SCHEDULE_UPDATE events to the main thread, where the adapter
 * reloads for the peripheral.
 */
package com.velrobex.smarthome.ui.ViewController.ScheduleManagement;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import unnamed.ActionGuard;
import unnamed.AlertDialogHelper;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScheduleAdapter;
import unnamed.ScreenNavigator;

public class ScheduleManagement extends LoadTrackingFragmentCompat {
	protected static final String className = "com.velrobex.smarthome.ui.ViewController.ScheduleManagement.ScheduleManagement";

	private Unbinder unbinder;
	private Activity activity;
	/**
	 * Kept from onCreateView and passed unchanged to the add screen, so the peripheral id travels
	 * with it.
	 */
	private Bundle arguments;
	private int peripheralId;

	@BindView(R.id.lv_schedule_for_peripheral) ListView lvScheduleList;
	@BindView(R.id.iv_schedule_add_schedule) ImageView ivAddSchedule;
	@BindView(R.id.tv_schedule_setting_page_title) TextView tvTitle;

	@OnClick(R.id.btn_schedule_cancel_schedule)
	public void cancelSchedule() {
		pressBack();
	}

	@OnClick(R.id.iv_schedule_add_schedule)
	public void addSchedule() {
		// The view or adapter can be absent when the peripheral was unknown at creation, and then
		// the tap does nothing.
		if (lvScheduleList == null) return;
		ScheduleAdapter adapter = (ScheduleAdapter) lvScheduleList.getAdapter();
		if (adapter == null) return;
		// The add screen opens only below 8 rows. With 8 rows an alert naming the limit shows
		// instead; with 7 the add screen opens.
		if (adapter.getCount() >= 8) {
			AlertDialogHelper.showAlert(activity, getString(R.string.alert_title_no_space_left), String.format(getString(R.string.alert_message_schedule_space_full), String.valueOf(8)));
			return;
		}
		ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SCHEDULE_ADD, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                              Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_schedule_management, container, false);
		unbinder = ButterKnife.bind(this, rootView);

		arguments = getArguments();
		if (arguments == null) {
			return rootView;
		}

		// No default is given, so a missing id reads as 0.
		peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
		DKPeripheralInfo dkPeripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
		// An unknown peripheral leaves the list without an adapter, which addSchedule and the
		// update handler both check for.
		if (dkPeripheralInfo == null) {
			return rootView;
		}

		final ScheduleAdapter scheduleAdapter = new ScheduleAdapter(activity, peripheralId);
		lvScheduleList.setAdapter(scheduleAdapter);
		scheduleAdapter.notifyDataSetChanged();

		// Without permission the rows get no click listener and the add icon is hidden and made
		// unclickable, so the list is read only.
		if (ActionGuard.INSTANCE.isAllowed()) {
			lvScheduleList.setItemsCanFocus(true);
			lvScheduleList.setOnItemClickListener((parent, view, position, id) -> {
				Bundle bundle = new Bundle();
				// Each tap passes the peripheral id and the tapped row's schedule id to the edit
				// screen.
				bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), dkPeripheralInfo.getPeripheralId());
				bundle.putInt(ExtraKeys.Key.SCHEDULE_JOB_ID.name(), scheduleAdapter.getSchedule(position).getScheduleUniqueId());
				ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SCHEDULE_EDIT, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
			});
			ivAddSchedule.setVisibility(View.VISIBLE);
			ivAddSchedule.setClickable(true);
		} else {
			lvScheduleList.setItemsCanFocus(false);
			ivAddSchedule.setVisibility(View.INVISIBLE);
			ivAddSchedule.setClickable(false);
		}

		// Brand check fixed at build time; picks the title resource
		if ("brandhome".equals("brandpartner")) {
			tvTitle.setText(R.string.partner_scheduler_name);
		}
		else {
			tvTitle.setText(R.string.All_button_scheduler);
		}

		return rootView;
	}

	private void registerEventListener() {
		try {
			// The key className is the same one unregisterEventListener uses to remove this
			// listener.
			DKCentralController.getInstance().registerEventListener(className, (eventType, eventPeripheralId, arg) -> {
				switch (eventType) {
					case SCHEDULE_UPDATE:
						// The update is posted to the main looper because it touches the list. The
						// view may be destroyed by the time it runs, hence the null checks.
						new Handler(Looper.getMainLooper()).post(() -> {
							if (lvScheduleList == null) return;
							ScheduleAdapter adapter = (ScheduleAdapter) lvScheduleList.getAdapter();
							if (adapter == null) return;
							adapter.reloadFor(peripheralId);
							adapter.notifyDataSetChanged();
						});
						break;
				}
			});
		} catch (NotInitializedException e) {
			Log.e(className, e.getMessage());
		}
	}

	private void unregisterEventListener() {
		try {
			DKCentralController.getInstance().unregisterEventListener(className);
		} catch (NotInitializedException e) {
			Log.e(className, e.getMessage());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on resume and removed on pause, so updates are handled only while this screen
		// is in front.
		registerEventListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterEventListener();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbind throws once the bindings are cleared; catching it keeps a repeat call harmless.
		if (unbinder != null) {
			try {
				unbinder.unbind();
			} catch (IllegalStateException e) {
				// bindings already cleared
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
