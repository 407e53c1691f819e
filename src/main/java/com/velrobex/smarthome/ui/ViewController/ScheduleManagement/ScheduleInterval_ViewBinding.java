/*
 * Binds the ScheduleInterval fragment's seven interval icons and its summary text, and wires nine
 * clickable views to its handlers: seven interval cells, the header back button and save. The
 * constructor stores each clickable view and installs a debouncing listener on it. unbind nulls
 * the target fields, then detaches and forgets those views. It throws IllegalStateException if
 * called again.
 */
package com.velrobex.smarthome.ui.ViewController.ScheduleManagement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class ScheduleInterval_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the binding as already released.
   */
  private ScheduleInterval target;

  /**
   * References to the clickable views, which have no target field. They let unbind remove the
   * listeners.
   */
  private View viewClick1;

  private View viewClick5;

  private View viewClick10;

  private View viewClick15;

  private View viewClick30;

  private View viewClick45;

  private View viewClick60;

  private View viewBack;

  private View viewSave;

  /**
   * Every lookup is required: a missing id, or a view of another type, makes construction fail
   * with IllegalStateException.
   */
  public ScheduleInterval_ViewBinding(final ScheduleInterval target, View source) {
    this.target = target;

    View view;
    target.ivInterval_1 = Utils.findRequiredViewAsType(source, R.id.iv_interval_1, "field 'ivInterval_1'", ImageView.class);
    target.ivInterval_5 = Utils.findRequiredViewAsType(source, R.id.iv_interval_5, "field 'ivInterval_5'", ImageView.class);
    target.ivInterval_10 = Utils.findRequiredViewAsType(source, R.id.iv_interval_10, "field 'ivInterval_10'", ImageView.class);
    target.ivInterval_15 = Utils.findRequiredViewAsType(source, R.id.iv_interval_15, "field 'ivInterval_15'", ImageView.class);
    target.ivInterval_30 = Utils.findRequiredViewAsType(source, R.id.iv_interval_30, "field 'ivInterval_30'", ImageView.class);
    target.ivInterval_45 = Utils.findRequiredViewAsType(source, R.id.iv_interval_45, "field 'ivInterval_45'", ImageView.class);
    target.ivInterval_60 = Utils.findRequiredViewAsType(source, R.id.iv_interval_60, "field 'ivInterval_60'", ImageView.class);
    target.tvMotionInterval = Utils.findRequiredViewAsType(source, R.id.tv_motion_interval, "field 'tvMotionInterval'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_1, "method 'click1'");
    viewClick1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Forwards the clicked view so the fragment can read its pressed state when deciding to
        // select or clear an interval.
        target.click1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_5, "method 'click5'");
    viewClick5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click5(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_10, "method 'click10'");
    viewClick10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click10(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_15, "method 'click15'");
    viewClick15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click15(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_30, "method 'click30'");
    viewClick30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click30(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_45, "method 'click45'");
    viewClick45 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click45(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_60, "method 'click60'");
    viewClick60 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click60(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // back and save take no view argument, so their listeners call them without one.
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_interval, "method 'save'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local and nulls the field before anything else, so only the first call
    // proceeds.
    ScheduleInterval target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivInterval_1 = null;
    target.ivInterval_5 = null;
    target.ivInterval_10 = null;
    target.ivInterval_15 = null;
    target.ivInterval_30 = null;
    target.ivInterval_45 = null;
    target.ivInterval_60 = null;
    target.tvMotionInterval = null;

    // Removing each listener drops its reference to the fragment, and nulling the saved view lets
    // both be collected.
    viewClick1.setOnClickListener(null);
    viewClick1 = null;
    viewClick5.setOnClickListener(null);
    viewClick5 = null;
    viewClick10.setOnClickListener(null);
    viewClick10 = null;
    viewClick15.setOnClickListener(null);
    viewClick15 = null;
    viewClick30.setOnClickListener(null);
    viewClick30 = null;
    viewClick45.setOnClickListener(null);
    viewClick45 = null;
    viewClick60.setOnClickListener(null);
    viewClick60 = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
