/*
 * Wires ScheduleMain's annotated fields and two click handlers to views in the inflated layout,
 * and clears them again in unbind. Each click goes through a DebouncingOnClickListener, which
 * drops clicks that arrive in quick succession, before the fragment's method is called.
 */
package com.velrobex.smarthome.ui.ViewController.ScheduleManagement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class ScheduleMain_ViewBinding implements Unbinder {
	private ScheduleMain target;

	private View setScheduleView;
	private View doneView;

	/**
	 * findRequiredView throws, naming the field, when an id is missing from the layout, so the
	 * layout and these ids must change together.
	 */
	public ScheduleMain_ViewBinding(final ScheduleMain target, View view) {
		this.target = target;

		// view definition
		target.llPowerSocket = Utils.findRequiredViewAsType(view, R.id.ll_schedule_management_power_socket, "field 'llPowerSocket'", LinearLayout.class);
		target.swPowerSocketEnableSafeMode = Utils.findRequiredViewAsType(view, R.id.sw_power_socket_enable_safe_mode, "field 'swPowerSocketEnableSafeMode'", Switch.class);
		target.rlPowerSocketEnableSafeMode = Utils.findRequiredViewAsType(view, R.id.rl_schedule_management_power_socket_enable_safety_mode, "field 'rlPowerSocketEnableSafeMode'", RelativeLayout.class);

		// button mapping
		setScheduleView = Utils.findRequiredView(view, R.id.rl_schedule_management_power_socket_set_schedule, "field 'rlPowerSocketSetSchedule' and method 'powersocketSetSchedule'");
		target.rlPowerSocketSetSchedule = Utils.castView(setScheduleView, R.id.rl_schedule_management_power_socket_set_schedule, "field 'rlPowerSocketSetSchedule'", RelativeLayout.class);
		setScheduleView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.powersocketSetSchedule();
			}
		});

		doneView = Utils.findRequiredView(view, R.id.btn_schedule_done, "method 'clickDone'");
		doneView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickDone();
			}
		});
	}

	@Override
	public void unbind() {
		// target is cleared first, so a second call throws; the fragment catches that
		// IllegalStateException.
		ScheduleMain target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// view clear up
		target.llPowerSocket = null;
		target.swPowerSocketEnableSafeMode = null;
		target.rlPowerSocketEnableSafeMode = null;
		target.rlPowerSocketSetSchedule = null;

		// button release
		setScheduleView.setOnClickListener(null);
		setScheduleView = null;

		doneView.setOnClickListener(null);
		doneView = null;
	}
}
