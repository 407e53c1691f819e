/*
 * Binds a ScheduleRepeat screen to its inflated layout. It stores seven weekday image views into
 * the target's fields and attaches click handlers to seven weekday rows and a back button, each of
 * which forwards to a method on the target. The constructor needs a view tree that contains every
 * listed id, because each lookup is a required one that throws if the view is missing. unbind()
 * reverses the work exactly once: it clears the target's fields, detaches every listener and
 * forgets the target, so a second call throws.
 */
package com.velrobex.smarthome.ui.ViewController.ScheduleManagement;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velrobex.smarthome.R;

public class ScheduleRepeat_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind(); null here is how unbind() detects that
   * bindings were already cleared.
   */
  private ScheduleRepeat target;

  /**
   * Each clickable row is kept only so unbind() can detach its listener later; the image views
   * need no field here because they live on the target.
   */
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
    // The quoted string names the target field in the error thrown when the id is absent or the
    // view is not an ImageView.
    target.ivSun = Utils.findRequiredViewAsType(source, R.id.iv_repeat_sunday, "field 'ivSun'", ImageView.class);
    target.ivMon = Utils.findRequiredViewAsType(source, R.id.iv_repeat_monday, "field 'ivMon'", ImageView.class);
    target.ivTue = Utils.findRequiredViewAsType(source, R.id.iv_repeat_tuesday, "field 'ivTue'", ImageView.class);
    target.ivWed = Utils.findRequiredViewAsType(source, R.id.iv_repeat_wednesday, "field 'ivWed'", ImageView.class);
    target.ivThu = Utils.findRequiredViewAsType(source, R.id.iv_repeat_thursday, "field 'ivThu'", ImageView.class);
    target.ivFri = Utils.findRequiredViewAsType(source, R.id.iv_repeat_friday, "field 'ivFri'", ImageView.class);
    target.ivSat = Utils.findRequiredViewAsType(source, R.id.iv_repeat_saturday, "field 'ivSat'", ImageView.class);
    // The same three steps repeat for each day: find the required row, remember it for unbind(),
    // and attach a debouncing listener that passes the clicked view to the matching handler on the
    // target.
    view = Utils.findRequiredView(source, R.id.rl_schedule_sunday, "method 'clickSun'");
    sundayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSun(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_schedule_monday, "method 'clickMon'");
    mondayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_schedule_tuesday, "method 'clickTue'");
    tuesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTue(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_schedule_wednesday, "method 'clickWed'");
    wednesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWed(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_schedule_thursday, "method 'clickThu'");
    thursdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_schedule_friday, "method 'clickFri'");
    fridayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFri(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_schedule_saturday, "method 'clickSat'");
    saturdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSat(v);
      }
    });
    // Unlike the day handlers, back() receives no view argument.
    view = Utils.findRequiredView(source, R.id.btn_schedule_common_back, "method 'back'");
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
    // A repeated unbind() fails loudly here, because the target fields and the stored views are
    // already null and the lines below would otherwise dereference them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields stops the screen object from holding on to views of a layout
    // that is being discarded.
    target.ivSun = null;
    target.ivMon = null;
    target.ivTue = null;
    target.ivWed = null;
    target.ivThu = null;
    target.ivFri = null;
    target.ivSat = null;

    // Within each pair, the listener is removed before the reference is dropped, because the view
    // cannot be reached once its field is null.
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
