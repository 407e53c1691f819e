/*
 * Binds ScheduleAdd's annotated view fields and click handlers to an inflated layout and releases
 * them later. The constructor looks up each id in the source view, casts the view to the field's
 * type and assigns it to the target. It fails with the quoted field description if a required view
 * is missing or has the wrong type. Seven clickable views get debounced listeners that call the
 * matching ScheduleAdd method. The binding holds them so that unbind can detach them, and unbind
 * may run only once.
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

public class ScheduleAdd_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private ScheduleAdd target;

  /**
   * Views held only so that unbind can remove their click listeners. rl_cancel and
   * ll_repeatSchedule have no matching field on the target.
   */
  private View rlValueView;
  private View tvValueView;
  private View ivSelectSocketA;
  private View ivSelectSocketB;
  private View tvSaveAddschedule;
  private View rl_cancel;
  private View ll_repeatSchedule;

  public ScheduleAdd_ViewBinding(final ScheduleAdd target, View source) {
    this.target = target;

    // Reused for each clickable view through its lookup, cast and listener setup.
    View view;
    target.tvAddOrEditSchedule = Utils.findRequiredViewAsType(source, R.id.tv_addOrEditSchedule, "field 'tvAddOrEditSchedule'", TextView.class);
    target.mTimepicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'mTimepicker'", TimePicker.class);
    target.swScheduleSwitch = Utils.findRequiredViewAsType(source, R.id.sw_onOffSchedule, "field 'swScheduleSwitch'", Switch.class);
    target.tvRepeatSchedule = Utils.findRequiredViewAsType(source, R.id.tv_selectDateSchedule, "field 'tvRepeatSchedule'", TextView.class);
    target.tvScheduleDelete = Utils.findRequiredViewAsType(source, R.id.tv_deleteSchedule, "field 'tvScheduleDelete'", TextView.class);
    // findRequiredView followed by castView splits the lookup, so the uncast view can take a
    // listener and be stored in a field of this class.
    view = Utils.findRequiredView(source, R.id.rl_scheduleJobValue, "field 'rlScheduleJobValue' and method 'toggleValuePickerFromRL'");
    target.rlScheduleJobValue = Utils.castView(view, R.id.rl_scheduleJobValue, "field 'rlScheduleJobValue'", RelativeLayout.class);
    rlValueView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's handling is
    // released, so a rapid double tap calls the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleValuePickerFromRL();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scheduleJobValuePercentage, "field 'tvScheduleJobValue' and method 'toggleValuePickerFromTV'");
    target.tvScheduleJobValue = Utils.castView(view, R.id.tv_scheduleJobValuePercentage, "field 'tvScheduleJobValue'", TextView.class);
    tvValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleValuePickerFromTV();
      }
    });
    target.llScheduleJobValuePicker = Utils.findRequiredViewAsType(source, R.id.ll_scheduleJobValuePicker, "field 'llScheduleJobValuePicker'", LinearLayout.class);
    target.mValuePicker = Utils.findRequiredViewAsType(source, R.id.mValuePicker, "field 'mValuePicker'", NumberPicker.class);
    target.llScheduleJobValueSetting = Utils.findRequiredViewAsType(source, R.id.ll_scheduleJobValueSetting, "field 'llScheduleJobValueSetting'", LinearLayout.class);
    target.middle_divider = Utils.findRequiredViewAsType(source, R.id.ll_center_divider, "field 'middle_divider'", ImageView.class);
    target.bottom_divider = Utils.findRequiredViewAsType(source, R.id.ll_end_divider, "field 'bottom_divider'", ImageView.class);
    target.rlScheduleJobOnOff = Utils.findRequiredViewAsType(source, R.id.rl_onOffSchedule, "field 'rlScheduleJobOnOff'", RelativeLayout.class);
    target.llPowerSocketScheduleJobOnOff = Utils.findRequiredViewAsType(source, R.id.ll_powerSocketOnoffSchedule, "field 'llPowerSocketScheduleJobOnOff'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_selectSocketA, "field 'ivSelectSocketA' and method 'selectSocketA'");
    target.ivSelectSocketA = Utils.castView(view, R.id.iv_selectSocketA, "field 'ivSelectSocketA'", ImageView.class);
    ivSelectSocketA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is an ImageView before passing it on, so
        // selectSocketA receives the same view it toggles.
        target.selectSocketA(Utils.castParam(p0, "doClick", 0, "selectSocketA", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_selectSocketB, "field 'ivSelectSocketB' and method 'selectSocketB'");
    target.ivSelectSocketB = Utils.castView(view, R.id.iv_selectSocketB, "field 'ivSelectSocketB'", ImageView.class);
    ivSelectSocketB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSocketB(Utils.castParam(p0, "doClick", 0, "selectSocketB", 0, ImageView.class));
      }
    });
    target.swSocketASwitch = Utils.findRequiredViewAsType(source, R.id.sw_socketAControl, "field 'swSocketASwitch'", Switch.class);
    target.swSocketBSwitch = Utils.findRequiredViewAsType(source, R.id.sw_socketBControl, "field 'swSocketBSwitch'", Switch.class);
    target.tvSocketASwitch = Utils.findRequiredViewAsType(source, R.id.tv_socketASatus, "field 'tvSocketASwitch'", TextView.class);
    target.tvSocketBSwitch = Utils.findRequiredViewAsType(source, R.id.tv_socketBStatus, "field 'tvSocketBSwitch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_saveAddschedule, "field 'tvSaveAddschedule' and method 'saveSchedule'");
    target.tvSaveAddschedule = Utils.castView(view, R.id.tv_saveAddschedule, "field 'tvSaveAddschedule'", TextView.class);
    tvSaveAddschedule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSchedule();
      }
    });
    // Only the click handler is bound here, because ScheduleAdd has no field for this view.
    view = Utils.findRequiredView(source, R.id.rl_cancel, "method 'cancelSchedule'");
    rl_cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSchedule();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_repeatSchedule, "method 'repeatSchedule'");
    ll_repeatSchedule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatSchedule();
      }
    });
  }

  /**
   * Throws if already called, and ScheduleAdd.onDestroyView catches that. The target fields and
   * the listeners both refer to the target, so both are cleared to let it go.
   */
  @Override
  public void unbind() {
    ScheduleAdd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddOrEditSchedule = null;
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

    // Detaching each listener also drops the target reference captured by its anonymous class.
    rlValueView.setOnClickListener(null);
    rlValueView = null;
    tvValueView.setOnClickListener(null);
    tvValueView = null;
    ivSelectSocketA.setOnClickListener(null);
    ivSelectSocketA = null;
    ivSelectSocketB.setOnClickListener(null);
    ivSelectSocketB = null;
    tvSaveAddschedule.setOnClickListener(null);
    tvSaveAddschedule = null;
    rl_cancel.setOnClickListener(null);
    rl_cancel = null;
    ll_repeatSchedule.setOnClickListener(null);
    ll_repeatSchedule = null;
  }
}
