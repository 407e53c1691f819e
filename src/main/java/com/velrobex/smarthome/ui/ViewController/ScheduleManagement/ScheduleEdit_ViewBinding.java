/*
 * Connects the views of a schedule-editing layout to a ScheduleEdit target and later disconnects
 * them. The constructor finds each view by resource id inside the source view and stores it in a
 * target field. For each clickable view it also installs a debouncing click listener that calls a
 * target method, and it keeps its own reference to that view. unbind clears the target fields,
 * then removes those listeners. It works once per binding: a second call throws
 * IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.ScheduleManagement;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class ScheduleEdit_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null as proof that the bindings were
   * already cleared.
   */
  private ScheduleEdit target;

  /**
   * Each clickable view is kept here, not only in a target field, because unbind removes listeners
   * through these references after it has nulled the target fields.
   */
  private View viewScheduleDelete;

  private View viewScheduleJobValueLayout;

  private View viewScheduleJobValueText;

  private View viewSelectSocketA;

  private View viewSelectSocketB;

  private View viewSaveSchedule;

  private View viewCancelSchedule;

  private View viewRepeatSchedule;

  /**
   * The Utils lookups fail at once with an IllegalStateException if a required id is absent from
   * the source view or has another widget type. The description string only feeds that error
   * message.
   */
  public ScheduleEdit_ViewBinding(final ScheduleEdit target, View source) {
    this.target = target;

    // Reused for every clickable view, so the same instance gets the target field, the saved
    // reference and the listener.
    View view;
    target.tvEditSchedule = Utils.findRequiredViewAsType(source, R.id.tv_edit_schedule, "field 'tvEditSchedule'", TextView.class);
    target.mTimepicker = Utils.findRequiredViewAsType(source, R.id.edit_schedule_timepicker, "field 'mTimepicker'", TimePicker.class);
    target.swScheduleSwitch = Utils.findRequiredViewAsType(source, R.id.sw_schedule_switch, "field 'swScheduleSwitch'", Switch.class);
    target.tvRepeatSchedule = Utils.findRequiredViewAsType(source, R.id.tv_repeat_schedule, "field 'tvRepeatSchedule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_schedule_delete, "field 'tvScheduleDelete' and method 'deleteSchedule'");
    target.tvScheduleDelete = Utils.castView(view, R.id.tv_schedule_delete, "field 'tvScheduleDelete'", TextView.class);
    viewScheduleDelete = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself, so a
    // rapid double tap calls deleteSchedule once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSchedule();
      }
    });
    // The layout and the text inside it are wired to two different target methods. Both are named
    // as toggles of the value picker, and a tap on either one reaches the target.
    view = Utils.findRequiredView(source, R.id.rl_schedule_job_value, "field 'rlScheduleJobValue' and method 'toggleValuePickerFromRL'");
    target.rlScheduleJobValue = Utils.castView(view, R.id.rl_schedule_job_value, "field 'rlScheduleJobValue'", RelativeLayout.class);
    viewScheduleJobValueLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleValuePickerFromRL();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_schedule_job_value, "field 'tvScheduleJobValue' and method 'toggleValuePickerFromTV'");
    target.tvScheduleJobValue = Utils.castView(view, R.id.tv_schedule_job_value, "field 'tvScheduleJobValue'", TextView.class);
    viewScheduleJobValueText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleValuePickerFromTV();
      }
    });
    target.llScheduleJobValuePicker = Utils.findRequiredViewAsType(source, R.id.ll_schedule_job_value_picker, "field 'llScheduleJobValuePicker'", LinearLayout.class);
    target.mValuePicker = Utils.findRequiredViewAsType(source, R.id.edit_schedule_value, "field 'mValuePicker'", NumberPicker.class);
    target.llScheduleJobValueSetting = Utils.findRequiredViewAsType(source, R.id.ll_schedule_job_value_setting, "field 'llScheduleJobValueSetting'", LinearLayout.class);
    target.middle_divider = Utils.findRequiredViewAsType(source, R.id.middle_divider, "field 'middle_divider'", ImageView.class);
    target.bottom_divider = Utils.findRequiredViewAsType(source, R.id.bottom_divider, "field 'bottom_divider'", ImageView.class);
    target.rlScheduleJobOnOff = Utils.findRequiredViewAsType(source, R.id.rl_schedule_job_on_off, "field 'rlScheduleJobOnOff'", RelativeLayout.class);
    target.llPowerSocketScheduleJobOnOff = Utils.findRequiredViewAsType(source, R.id.ll_power_socket_schedule_job_on_off, "field 'llPowerSocketScheduleJobOnOff'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_select_socket_a, "field 'ivSelectSocketA' and method 'selectSocketA'");
    target.ivSelectSocketA = Utils.castView(view, R.id.iv_select_socket_a, "field 'ivSelectSocketA'", ImageView.class);
    viewSelectSocketA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to ImageView before handing it to selectSocketA. The
        // name and index arguments are used only to describe a failed cast.
        target.selectSocketA(Utils.castParam(v, "doClick", 0, "selectSocketA", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_socket_b, "field 'ivSelectSocketB' and method 'selectSocketB'");
    target.ivSelectSocketB = Utils.castView(view, R.id.iv_select_socket_b, "field 'ivSelectSocketB'", ImageView.class);
    viewSelectSocketB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSocketB(Utils.castParam(v, "doClick", 0, "selectSocketB", 0, ImageView.class));
      }
    });
    target.swSocketASwitch = Utils.findRequiredViewAsType(source, R.id.sw_socket_a_switch, "field 'swSocketASwitch'", Switch.class);
    target.swSocketBSwitch = Utils.findRequiredViewAsType(source, R.id.sw_socket_b_switch, "field 'swSocketBSwitch'", Switch.class);
    target.tvSocketASwitch = Utils.findRequiredViewAsType(source, R.id.tv_socket_a_switch, "field 'tvSocketASwitch'", TextView.class);
    target.tvSocketBSwitch = Utils.findRequiredViewAsType(source, R.id.tv_socket_b_switch, "field 'tvSocketBSwitch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save_addschedule, "field 'tvSaveAddschedule' and method 'saveSchedule'");
    target.tvSaveAddschedule = Utils.castView(view, R.id.tv_save_addschedule, "field 'tvSaveAddschedule'", TextView.class);
    viewSaveSchedule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveSchedule();
      }
    });
    // Unlike the views above, cancel_schedule and repeat_schedule get no target field, so the
    // reference held here is the only one the binding keeps.
    view = Utils.findRequiredView(source, R.id.cancel_schedule, "method 'cancelSchedule'");
    viewCancelSchedule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSchedule();
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_schedule, "method 'repeatSchedule'");
    viewRepeatSchedule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.repeatSchedule();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local and nulls the field before any clearing, so a repeated call fails
    // on the null check instead of clearing twice.
    ScheduleEdit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEditSchedule = null;
    target.mTimepicker = null;
    target.swScheduleSwitch = null;
    target.tvRepeatSchedule = null;
    target.tvScheduleDelete = null;
    target.rlScheduleJobValue = null;
    target.tvScheduleJobValue = null;
    target.llScheduleJobValuePicker = null;
    target.mValuePicker = null;
    target.llScheduleJobValueSetting = null;
    target.middle_divider = null;
    target.bottom_divider = null;
    target.rlScheduleJobOnOff = null;
    target.llPowerSocketScheduleJobOnOff = null;
    target.ivSelectSocketA = null;
    target.ivSelectSocketB = null;
    target.swSocketASwitch = null;
    target.swSocketBSwitch = null;
    target.tvSocketASwitch = null;
    target.tvSocketBSwitch = null;
    target.tvSaveAddschedule = null;

    // Removing each listener drops the anonymous listener's reference to the target, so the views
    // no longer keep the target reachable. Nulling the saved view references finishes the release.
    viewScheduleDelete.setOnClickListener(null);
    viewScheduleDelete = null;
    viewScheduleJobValueLayout.setOnClickListener(null);
    viewScheduleJobValueLayout = null;
    viewScheduleJobValueText.setOnClickListener(null);
    viewScheduleJobValueText = null;
    viewSelectSocketA.setOnClickListener(null);
    viewSelectSocketA = null;
    viewSelectSocketB.setOnClickListener(null);
    viewSelectSocketB = null;
    viewSaveSchedule.setOnClickListener(null);
    viewSaveSchedule = null;
    viewCancelSchedule.setOnClickListener(null);
    viewCancelSchedule = null;
    viewRepeatSchedule.setOnClickListener(null);
    viewRepeatSchedule = null;
  }
}
