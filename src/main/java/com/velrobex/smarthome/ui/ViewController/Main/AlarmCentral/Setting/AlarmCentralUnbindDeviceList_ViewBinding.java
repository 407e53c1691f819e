/*
 * Binds AlarmCentralUnbindDeviceList for ButterKnife. The constructor fills the fragment's list
 * and container fields from the inflated layout and routes Cancel clicks to clickCancel. unbind
 * clears those fields and the click listener.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AlarmCentralUnbindDeviceList_ViewBinding implements Unbinder {
	private AlarmCentralUnbindDeviceList target;

	private View cancelButton;

	public AlarmCentralUnbindDeviceList_ViewBinding(final AlarmCentralUnbindDeviceList target, View source) {
		this.target = target;

		View view;
		target.mRvUnbindDeviceList = Utils.findRequiredViewAsType(source, R.id.recycler_unbind_device_list, "field 'mRvUnbindDeviceList'", RecyclerView.class);
		target.mRlContainerMain = Utils.findRequiredViewAsType(source, R.id.container_main, "field 'mRlContainerMain'", PercentRelativeLayout.class);
		// Each lookup fails if its id is missing from the layout. The debouncing listener turns a
		// burst of clicks into one clickCancel call.
		view = Utils.findRequiredView(source, R.id.btn_list_cancel, "method 'clickCancel'");
		cancelButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickCancel();
			}
		});
	}

	@Override
	public void unbind() {
		AlarmCentralUnbindDeviceList target = this.target;
		// Clearing target first makes a second unbind throw IllegalStateException, which the
		// fragment's onDestroyView ignores.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Once this is null, the fragment's showContent skips attaching an adapter because it
		// checks mRvUnbindDeviceList for null.
		target.mRvUnbindDeviceList = null;
		target.mRlContainerMain = null;

		cancelButton.setOnClickListener(null);
		cancelButton = null;
	}
}
