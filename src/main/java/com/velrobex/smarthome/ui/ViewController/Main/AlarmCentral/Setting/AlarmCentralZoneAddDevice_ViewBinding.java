/*
 * Binds AlarmCentralZoneAddDevice's three peripheral lists and its save label, and sends save and
 * cancel clicks to clickSave and clickCancel through debouncing listeners. unbind reverses all of
 * it. The save view is both a field and a click source, so it is fetched once and cast. The cancel
 * view is kept only so its listener can be removed.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralZoneAddDevice_ViewBinding implements Unbinder {
  private AlarmCentralZoneAddDevice target;

  private View saveView;

  private View cancelView;

  public AlarmCentralZoneAddDevice_ViewBinding(final AlarmCentralZoneAddDevice target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required; a missing id or wrong view type fails here instead of leaving a
    // null field.
    target.rvDoorList = Utils.findRequiredViewAsType(source, R.id.rvDoorList, "field 'rvDoorList'", RecyclerView.class);
    target.rvMotionList = Utils.findRequiredViewAsType(source, R.id.rvMotionList, "field 'rvMotionList'", RecyclerView.class);
    target.rvShockList = Utils.findRequiredViewAsType(source, R.id.rvShockList, "field 'rvShockList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvZoneSettingSave, "field 'tvZoneSettingSave' and method 'clickSave'");
    target.tvZoneSettingSave = Utils.castView(view, R.id.tvZoneSettingSave, "field 'tvZoneSettingSave'", AutofitTextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvZoneSettingCancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
  }

  /**
   * Nulls this.target first, so a repeated call throws IllegalStateException, which the fragment's
   * onDestroyView catches.
   */
  @Override
  public void unbind() {
    AlarmCentralZoneAddDevice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDoorList = null;
    target.rvMotionList = null;
    target.rvShockList = null;
    target.tvZoneSettingSave = null;

    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
