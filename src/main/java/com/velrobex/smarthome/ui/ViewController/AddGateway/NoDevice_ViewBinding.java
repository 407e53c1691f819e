/*
 * Wires NoDevice to its layout. The constructor finds each required view by id, stores it in the
 * fragment's fields and attaches click listeners that forward to the fragment's handlers. It also
 * keeps its own reference to every clickable view, including logout and delete-account, which have
 * no field on the fragment. unbind uses those references to detach the listeners after nulling the
 * fragment fields. unbind works once, and a second call throws.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class NoDevice_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: non-null from construction until the first unbind.
   */
  private NoDevice target;

  /**
   * These view references are held here so unbind can remove listeners even though the fragment's
   * own fields are nulled first.
   */
  private View viewIvSelectCentral;

  private View viewIvSelectAlarmSystem;

  private View viewTvSelectCentral;

  private View viewTvSelectAlarmSystem;

  private View viewIvLeaveFamily;

  private View viewTvLeaveFamily;

  private View viewIvAddDevice;

  private View viewTvLogout;

  private View viewTvDeleteAccount;

  public NoDevice_ViewBinding(NoDevice target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string only feeds
    // that error message.
    view = Utils.findRequiredView(source, R.id.iv_no_device_select_central, "field 'mIvNoDeviceSelectCentral' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView and fails with the description if not.
    target.mIvNoDeviceSelectCentral = Utils.castView(view, R.id.iv_no_device_select_central, "field 'mIvNoDeviceSelectCentral'", ImageView.class);
    viewIvSelectCentral = view;
    // Each anonymous listener captures target, so the views keep the fragment reachable until
    // unbind clears the listener. DebouncingOnClickListener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_no_device_select_alarm_system, "field 'mIvNoDeviceSelectAlarmSystem' and method 'onViewClicked'");
    target.mIvNoDeviceSelectAlarmSystem = Utils.castView(view, R.id.iv_no_device_select_alarm_system, "field 'mIvNoDeviceSelectAlarmSystem'", ImageView.class);
    viewIvSelectAlarmSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_device_select_central, "field 'mTvNoDeviceSelectCentral' and method 'onViewClicked'");
    target.mTvNoDeviceSelectCentral = Utils.castView(view, R.id.tv_no_device_select_central, "field 'mTvNoDeviceSelectCentral'", AutofitTextView.class);
    viewTvSelectCentral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_device_select_alarm_system, "field 'mTvNoDeviceSelectAlarmSystem' and method 'onViewClicked'");
    target.mTvNoDeviceSelectAlarmSystem = Utils.castView(view, R.id.tv_no_device_select_alarm_system, "field 'mTvNoDeviceSelectAlarmSystem'", AutofitTextView.class);
    viewTvSelectAlarmSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_no_device_leave_family, "field 'mIvNoDeviceLeaveFamily' and method 'onViewClicked'");
    target.mIvNoDeviceLeaveFamily = Utils.castView(view, R.id.iv_no_device_leave_family, "field 'mIvNoDeviceLeaveFamily'", ImageView.class);
    viewIvLeaveFamily = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_device_leave_family, "field 'mTvNoDeviceLeaveFamily' and method 'onViewClicked'");
    target.mTvNoDeviceLeaveFamily = Utils.castView(view, R.id.tv_no_device_leave_family, "field 'mTvNoDeviceLeaveFamily'", AutofitTextView.class);
    viewTvLeaveFamily = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Unlike the six selection views, this one forwards to clickAddDevice instead of
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_no_device_add_device, "field 'ivNoDeviceAddDevice' and method 'clickAddDevice'");
    target.ivNoDeviceAddDevice = Utils.castView(view, R.id.iv_no_device_add_device, "field 'ivNoDeviceAddDevice'", ImageView.class);
    viewIvAddDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddDevice();
      }
    });
    // These two are only shown or hidden by the fragment, so they are bound without listeners.
    target.tvNoDeviceSelectSystem = Utils.findRequiredViewAsType(source, R.id.tv_no_device_select_system, "field 'tvNoDeviceSelectSystem'", TextView.class);
    target.rlNoDeviceSelectAlarmSystem = Utils.findRequiredViewAsType(source, R.id.rl_no_device_select_alarm_system, "field 'rlNoDeviceSelectAlarmSystem'", RelativeLayout.class);
    // Logout and delete-account are click targets only; no fragment field receives them, so the
    // references live solely in this class.
    view = Utils.findRequiredView(source, R.id.tv_no_device_logout, "method 'clickLogout'");
    viewTvLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_device_delete_account, "method 'clickDeleteAccount'");
    viewTvDeleteAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDeleteAccount();
      }
    });
  }

  /**
   * target is read and nulled before anything else, so a second call hits the null check and
   * throws; NoDevice catches that exception.
   */
  @Override
  public void unbind() {
    NoDevice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view is destroyed.
    target.mIvNoDeviceSelectCentral = null;
    target.mIvNoDeviceSelectAlarmSystem = null;
    target.mTvNoDeviceSelectCentral = null;
    target.mTvNoDeviceSelectAlarmSystem = null;
    target.mIvNoDeviceLeaveFamily = null;
    target.mTvNoDeviceLeaveFamily = null;
    target.ivNoDeviceAddDevice = null;
    target.tvNoDeviceSelectSystem = null;
    target.rlNoDeviceSelectAlarmSystem = null;

    // Clearing each listener breaks the view-to-fragment reference that the anonymous listeners
    // captured.
    viewIvSelectCentral.setOnClickListener(null);
    viewIvSelectCentral = null;
    viewIvSelectAlarmSystem.setOnClickListener(null);
    viewIvSelectAlarmSystem = null;
    viewTvSelectCentral.setOnClickListener(null);
    viewTvSelectCentral = null;
    viewTvSelectAlarmSystem.setOnClickListener(null);
    viewTvSelectAlarmSystem = null;
    viewIvLeaveFamily.setOnClickListener(null);
    viewIvLeaveFamily = null;
    viewTvLeaveFamily.setOnClickListener(null);
    viewTvLeaveFamily = null;
    viewIvAddDevice.setOnClickListener(null);
    viewIvAddDevice = null;
    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;
    viewTvDeleteAccount.setOnClickListener(null);
    viewTvDeleteAccount = null;
  }
}
