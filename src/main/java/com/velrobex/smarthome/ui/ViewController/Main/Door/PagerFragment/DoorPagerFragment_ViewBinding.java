/*
 * Binds DoorPagerFragment to its page layout: fourteen view fields are looked up by id and
 * assigned, and the settings icon gets a debouncing click listener that calls clickSetting. Every
 * lookup is required, so a layout missing any of these ids fails at binding time rather than later
 * in updateViews. unbind nulls every field and removes the listener, and it throws
 * IllegalStateException when called a second time.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Door.PagerFragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class DoorPagerFragment_ViewBinding implements Unbinder {
  private DoorPagerFragment target;

  /**
   * Kept only so unbind can remove its click listener; the other views need nothing beyond having
   * their fields nulled.
   */
  private View viewDoorSetting;

  @UiThread
  public DoorPagerFragment_ViewBinding(final DoorPagerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted string names the field in that error.
    target.ivDoorCurrentStatus = Utils.findRequiredViewAsType(source, R.id.iv_door_current_status, "field 'ivDoorCurrentStatus'", ImageView.class);
    target.tvDoorCurrentStatus = Utils.findRequiredViewAsType(source, R.id.tv_door_current_status, "field 'tvDoorCurrentStatus'", AutofitTextView.class);
    target.tvDoorHistoryStatus1 = Utils.findRequiredViewAsType(source, R.id.tv_door_history_status_1, "field 'tvDoorHistoryStatus1'", AutofitTextView.class);
    target.tvDoorHistoryTime1 = Utils.findRequiredViewAsType(source, R.id.tv_door_history_time_1, "field 'tvDoorHistoryTime1'", AutofitTextView.class);
    target.tvDoorHistoryStatus2 = Utils.findRequiredViewAsType(source, R.id.tv_door_history_status_2, "field 'tvDoorHistoryStatus2'", AutofitTextView.class);
    target.tvDoorHistoryTime2 = Utils.findRequiredViewAsType(source, R.id.tv_door_history_time_2, "field 'tvDoorHistoryTime2'", AutofitTextView.class);
    target.tvDoorHistoryStatus3 = Utils.findRequiredViewAsType(source, R.id.tv_door_history_status_3, "field 'tvDoorHistoryStatus3'", AutofitTextView.class);
    target.tvDoorHistoryTime3 = Utils.findRequiredViewAsType(source, R.id.tv_door_history_time_3, "field 'tvDoorHistoryTime3'", AutofitTextView.class);
    target.ivDoorWarning = Utils.findRequiredViewAsType(source, R.id.iv_door_warning, "field 'ivDoorWarning'", ImageView.class);
    target.ivDoorBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.iv_door_battery_indicator, "field 'ivDoorBatteryIndicator'", ImageView.class);
    target.ivDoorStatusIndicator = Utils.findRequiredViewAsType(source, R.id.iv_door_status_indicator, "field 'ivDoorStatusIndicator'", ImageView.class);
    target.tvDoorName = Utils.findRequiredViewAsType(source, R.id.tv_door_name, "field 'tvDoorName'", TextView.class);
    // The settings icon is the only view that is both a field and a click target, so it is looked
    // up once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_door_setting, "field 'ivDoorSetting' and method 'clickSetting'");
    target.ivDoorSetting = Utils.castView(view, R.id.iv_door_setting, "field 'ivDoorSetting'", ImageView.class);
    viewDoorSetting = view;
    // The debouncing listener ignores a rapid second tap, so a quick double tap does not call
    // clickSetting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSetting();
      }
    });
    target.rlDoorMask = Utils.findRequiredViewAsType(source, R.id.rl_door_mask, "field 'rlDoorMask'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DoorPagerFragment target = this.target;
    // Guards against a double unbind; DoorPagerFragment.onDestroyView swallows the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen view fields are cleared so the fragment keeps no reference into the torn-down
    // view hierarchy.
    target.ivDoorCurrentStatus = null;
    target.tvDoorCurrentStatus = null;
    target.tvDoorHistoryStatus1 = null;
    target.tvDoorHistoryTime1 = null;
    target.tvDoorHistoryStatus2 = null;
    target.tvDoorHistoryTime2 = null;
    target.tvDoorHistoryStatus3 = null;
    target.tvDoorHistoryTime3 = null;
    target.ivDoorWarning = null;
    target.ivDoorBatteryIndicator = null;
    target.ivDoorStatusIndicator = null;
    target.tvDoorName = null;
    target.ivDoorSetting = null;
    target.rlDoorMask = null;

    // Removing the listener stops the settings view from pointing back at the fragment.
    viewDoorSetting.setOnClickListener(null);
    viewDoorSetting = null;
  }
}
