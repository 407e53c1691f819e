package com.velrobex.smarthome.ui.ViewController.ScheduleManagement;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ScheduleRepeat's seven day icons and eight click targets; unbind() undoes all of it and
 * may run only once.
 */
public class ScheduleRepeat_ViewBinding implements Unbinder {
  private ScheduleRepeat target;

  private View sundayView;

  private View mondayView;

  private View tuesdayView;

  private View wednesdayView;

  private View thursdayView;

  private View fridayView;

  private View saturdayView;

  private View backView;

  public ScheduleRepeat_ViewBinding(final ScheduleRepeat target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, naming the field, so
    // a layout mismatch fails here at bind time rather than later.
    target.ivSun = Utils.findRequiredViewAsType(source, 2131297347, "field 'ivSun'", ImageView.class);
    target.ivMon = Utils.findRequiredViewAsType(source, 2131297344, "field 'ivMon'", ImageView.class);
    target.ivTue = Utils.findRequiredViewAsType(source, 2131297349, "field 'ivTue'", ImageView.class);
    target.ivWed = Utils.findRequiredViewAsType(source, 2131297350, "field 'ivWed'", ImageView.class);
    target.ivThu = Utils.findRequiredViewAsType(source, 2131297348, "field 'ivThu'", ImageView.class);
    target.ivFri = Utils.findRequiredViewAsType(source, 2131297343, "field 'ivFri'", ImageView.class);
    target.ivSat = Utils.findRequiredViewAsType(source, 2131297345, "field 'ivSat'", ImageView.class);
    // Click views are kept in fields only so unbind() can detach their listeners; the debouncing
    // listener drops rapid repeat taps so a handler does not fire twice.
    view = Utils.findRequiredView(source, 2131297487, "method 'clickSun'");
    sundayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSun(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297484, "method 'clickMon'");
    mondayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMon(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297490, "method 'clickTue'");
    tuesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTue(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297491, "method 'clickWed'");
    wednesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWed(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297489, "method 'clickThu'");
    thursdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThu(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297483, "method 'clickFri'");
    fridayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFri(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297486, "method 'clickSat'");
    saturdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSat(v);
      }
    });
    // back() takes no argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, 2131297342, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleRepeat target = this.target;
    // A second unbind throws, so callers that may tear down twice must catch
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later call trips the null check above.
    this.target = null;

    target.ivSun = null;
    target.ivMon = null;
    target.ivTue = null;
    target.ivWed = null;
    target.ivThu = null;
    target.ivFri = null;
    target.ivSat = null;

    // Listeners are removed before the references are dropped, because each listener captures
    // target and would otherwise keep it reachable through the view.
    sundayView.setOnClickListener(null);
    sundayView = null;
    mondayView.setOnClickListener(null);
    mondayView = null;
    tuesdayView.setOnClickListener(null);
    tuesdayView = null;
    wednesdayView.setOnClickListener(null);
    wednesdayView = null;
    thursdayView.setOnClickListener(null);
    thursdayView = null;
    fridayView.setOnClickListener(null);
    fridayView = null;
    saturdayView.setOnClickListener(null);
    saturdayView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
