/*
 * Binds ScheduleManagement's list, add icon and title to layout views and routes the add and
 * cancel taps, through debouncing listeners, to the fragment's methods. unbind clears the fields
 * and listeners and throws if it runs a second time.
 */
package com.velrobex.smarthome.ui.ViewController.ScheduleManagement;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class ScheduleManagement_ViewBinding implements Unbinder {
	private ScheduleManagement target;

	private View addScheduleView;
	private View cancelScheduleView;

	public ScheduleManagement_ViewBinding(final ScheduleManagement target, View view) {
		this.target = target;

		// view definition
		target.lvScheduleList = Utils.findRequiredViewAsType(view, R.id.lv_schedule_for_peripheral, "field 'lvScheduleList'", ListView.class);
		// The add icon is both a field and a click target, so the one view found here serves as
		// both and is kept for release in unbind.
		addScheduleView = Utils.findRequiredView(view, R.id.iv_schedule_add_schedule, "field 'ivAddSchedule' and method 'addSchedule'");
		target.ivAddSchedule = Utils.castView(addScheduleView,
				R.id.iv_schedule_add_schedule, "field 'ivAddSchedule'", ImageView.class);
		target.tvTitle = Utils.castView(Utils.findRequiredView(view, R.id.tv_schedule_setting_page_title, "field 'tvTitle'"),
				R.id.tv_schedule_setting_page_title, "field 'tvTitle'", TextView.class);

		// button mapping
		addScheduleView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.addSchedule();
			}
		});

		cancelScheduleView = Utils.findRequiredView(view, R.id.btn_schedule_cancel_schedule, "method 'cancelSchedule'");
		cancelScheduleView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.cancelSchedule();
			}
		});
	}

	@Override
	public void unbind() {
		ScheduleManagement target = this.target;
		// A second unbind throws because target is already null; the fragment catches that.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// view clear up
		target.lvScheduleList = null;
		target.ivAddSchedule = null;
		target.tvTitle = null;

		// button release
		addScheduleView.setOnClickListener(null);
		addScheduleView = null;

		cancelScheduleView.setOnClickListener(null);
		cancelScheduleView = null;

	}
}
