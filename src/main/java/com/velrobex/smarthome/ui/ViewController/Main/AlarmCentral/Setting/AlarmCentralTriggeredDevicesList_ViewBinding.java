/*
 * Binds AlarmCentralTriggeredDevicesList for ButterKnife. The constructor fills the fragment's
 * title and list fields from the inflated layout and routes Done clicks to clickDone. unbind
 * clears those fields and the click listener.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralTriggeredDevicesList_ViewBinding implements Unbinder {
	private AlarmCentralTriggeredDevicesList target;

	private View doneButton;

	public AlarmCentralTriggeredDevicesList_ViewBinding(final AlarmCentralTriggeredDevicesList target, View source) {
		this.target = target;

		View view;
		target.tvAlarmCentralSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_alarm_central_settings_title, "field 'tvAlarmCentralSettingTitle'", AutofitTextView.class);
		target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.recycler_device_list, "field 'rvDeviceList'", RecyclerView.class);
		// Each lookup fails if its id is absent from the layout. The debouncing listener turns a
		// burst of rapid clicks into one clickDone call.
		view = Utils.findRequiredView(source, R.id.btn_done, "method 'clickDone'");
		doneButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickDone();
			}
		});
	}

	@Override
	public void unbind() {
		AlarmCentralTriggeredDevicesList target = this.target;
		// Clearing target first makes a second unbind throw, which is why the fragment's
		// onDestroyView catches IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvAlarmCentralSettingTitle = null;
		target.rvDeviceList = null;

		// Removing the listener drops the button's reference to the fragment, which the anonymous
		// listener holds through target.
		doneButton.setOnClickListener(null);
		doneButton = null;
	}
}
