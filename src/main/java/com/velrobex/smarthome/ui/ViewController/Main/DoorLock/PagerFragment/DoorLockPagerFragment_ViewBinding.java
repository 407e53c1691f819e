/*
 * Binds a DoorLockPagerFragment to its layout by filling its nine view fields from the source
 * view. Taps on the status and settings images go to clickDoorLock and clickSetting through
 * debouncing listeners that drop repeated quick clicks. Each lookup is required, so a layout
 * missing any of these ids fails during construction. unbind may run once: it nulls the fragment's
 * fields, removes both click listeners and refuses any later call.
 */
package com.velrobex.smarthome.ui.ViewController.Main.DoorLock.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class DoorLockPagerFragment_ViewBinding implements Unbinder {
  private DoorLockPagerFragment target;

  /**
   * These two references let unbind detach the listeners even after the fragment's own fields have
   * been nulled.
   */
  private View viewDoorLockStatus;

  private View viewDoorLockSetting;

  public DoorLockPagerFragment_ViewBinding(final DoorLockPagerFragment target, View source) {
    this.target = target;

    View view;
    // The status image is both a field and a click target, so one required lookup feeds castView
    // for the typed field and the listener for the raw view.
    view = Utils.findRequiredView(source, R.id.ivDoorLockStatus, "field 'ivDoorLockStatus' and method 'clickDoorLock'");
    target.ivDoorLockStatus = Utils.castView(view, R.id.ivDoorLockStatus, "field 'ivDoorLockStatus'", ImageView.class);
    viewDoorLockStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDoorLock();
      }
    });
    target.tvDoorLockStatus = Utils.findRequiredViewAsType(source, R.id.tvDoorLockStatus, "field 'tvDoorLockStatus'", TextView.class);
    target.ivDoorLockWarning = Utils.findRequiredViewAsType(source, R.id.ivDoorLockWarning, "field 'ivDoorLockWarning'", ImageView.class);
    target.ivDoorLockBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.ivDoorLockBatteryIndicator, "field 'ivDoorLockBatteryIndicator'", ImageView.class);
    target.ivDoorLockStatusIndicator = Utils.findRequiredViewAsType(source, R.id.ivDoorLockStatusIndicator, "field 'ivDoorLockStatusIndicator'", ImageView.class);
    target.tvDoorLockName = Utils.findRequiredViewAsType(source, R.id.tvDoorLockName, "field 'tvDoorLockName'", TextView.class);
    // Same pattern as the status image: the settings image is looked up once, cast for its field
    // and wired to clickSetting.
    view = Utils.findRequiredView(source, R.id.ivDoorLockSetting, "field 'ivDoorLockSetting' and method 'clickSetting'");
    target.ivDoorLockSetting = Utils.castView(view, R.id.ivDoorLockSetting, "field 'ivDoorLockSetting'", ImageView.class);
    viewDoorLockSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting();
      }
    });
    target.rlDoorLockMask = Utils.findRequiredViewAsType(source, R.id.rlDoorLockMask, "field 'rlDoorLockMask'", RelativeLayout.class);
    target.pbDoorLockLoading = Utils.findRequiredViewAsType(source, R.id.pbDoorLockLoading, "field 'pbDoorLockLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DoorLockPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call hit the exception above instead of running the
    // cleanup twice.
    this.target = null;

    target.ivDoorLockStatus = null;
    target.tvDoorLockStatus = null;
    target.ivDoorLockWarning = null;
    target.ivDoorLockBatteryIndicator = null;
    target.ivDoorLockStatusIndicator = null;
    target.tvDoorLockName = null;
    target.ivDoorLockSetting = null;
    target.rlDoorLockMask = null;
    target.pbDoorLockLoading = null;

    viewDoorLockStatus.setOnClickListener(null);
    viewDoorLockStatus = null;
    viewDoorLockSetting.setOnClickListener(null);
    viewDoorLockSetting = null;
  }
}
