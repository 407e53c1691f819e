/*
 * Connects a PowerSocketPagerFragment to its inflated layout. The constructor finds each required
 * view by id, stores it in the fragment's fields, and attaches click listeners that call the
 * fragment's handlers for socket A, socket B and the settings icon. unbind reverses this once: it
 * clears the fragment's fields and removes the listeners from the three clickable views it kept.
 */
package com.velrobex.smarthome.ui.ViewController.Main.PowerSocket.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class PowerSocketPagerFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, so a second unbind finds null and throws.
   */
  private PowerSocketPagerFragment target;

  /**
   * The clickable views are kept here as well as in the fragment, so unbind can still reach them
   * after nulling the fragment's fields.
   */
  private View viewSocketA;

  private View viewSocketB;

  private View viewSetting;

  public PowerSocketPagerFragment_ViewBinding(final PowerSocketPagerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, when the id
    // is absent from the layout. castView throws when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_power_socket_a, "field 'ivPowerSocketA' and method 'clickSocketA'");
    target.ivPowerSocketA = Utils.castView(view, R.id.iv_power_socket_a, "field 'ivPowerSocketA'", ImageView.class);
    viewSocketA = view;
    // The debouncing listener lets one click through and ignores further clicks on debounced views
    // until it re-enables on a later main-thread pass. A fast double tap therefore reaches
    // clickSocketA once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSocketA(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_power_socket_b, "field 'ivPowerSocketB' and method 'clickSocketB'");
    target.ivPowerSocketB = Utils.castView(view, R.id.iv_power_socket_b, "field 'ivPowerSocketB'", ImageView.class);
    viewSocketB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSocketB(v);
      }
    });
    target.ivPowerSocketWarning = Utils.findRequiredViewAsType(source, R.id.iv_power_socket_warning, "field 'ivPowerSocketWarning'", ImageView.class);
    target.ivPowerSocketBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.iv_power_socket_battery_indicator, "field 'ivPowerSocketBatteryIndicator'", ImageView.class);
    target.ivPowerSocketStatusIndicator = Utils.findRequiredViewAsType(source, R.id.iv_power_socket_status_indicator, "field 'ivPowerSocketStatusIndicator'", ImageView.class);
    target.tvPowerSocketName = Utils.findRequiredViewAsType(source, R.id.tv_power_socket_name, "field 'tvPowerSocketName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_power_socket_setting, "field 'ivPowerSocketSetting' and method 'setScheduleManagement'");
    target.ivPowerSocketSetting = Utils.castView(view, R.id.iv_power_socket_setting, "field 'ivPowerSocketSetting'", ImageView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setScheduleManagement();
      }
    });
    target.pbPowerSocketLoading = Utils.findRequiredViewAsType(source, R.id.pb_power_socket_loading, "field 'pbPowerSocketLoading'", ProgressBar.class);
    target.rlPowerSocketMask = Utils.findRequiredViewAsType(source, R.id.rl_power_socket_mask, "field 'rlPowerSocketMask'", RelativeLayout.class);
    target.tvPowerSocketSafeMode = Utils.findRequiredViewAsType(source, R.id.tv_power_socket_safe_mode, "field 'tvPowerSocketSafeMode'", TextView.class);
  }

  @Override
  public void unbind() {
    PowerSocketPagerFragment target = this.target;
    // Guards against a second call; both fragments catch this exception in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPowerSocketA = null;
    target.ivPowerSocketB = null;
    target.ivPowerSocketWarning = null;
    target.ivPowerSocketBatteryIndicator = null;
    target.ivPowerSocketStatusIndicator = null;
    target.tvPowerSocketName = null;
    target.ivPowerSocketSetting = null;
    target.pbPowerSocketLoading = null;
    target.rlPowerSocketMask = null;
    target.tvPowerSocketSafeMode = null;

    // Listeners are removed through the kept references after the fields are cleared. After this
    // the views no longer hold listeners that point back at the fragment.
    viewSocketA.setOnClickListener(null);
    viewSocketA = null;
    viewSocketB.setOnClickListener(null);
    viewSocketB = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
