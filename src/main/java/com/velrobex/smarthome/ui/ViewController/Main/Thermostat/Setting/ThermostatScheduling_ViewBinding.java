/*
 * Connects ThermostatScheduling's view fields and click handlers to the views of an inflated
 * layout, and undoes that in unbind. The constructor looks up each required view in source by
 * resource id and stores it on a target field. It also wraps four click handlers (save schedule,
 * high temperature, low temperature and back) in debouncing listeners that call back into the
 * target. The four clickable views are kept here so unbind can detach their listeners after
 * nulling the target's fields. unbind works once per instance; a second call throws.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Thermostat.Setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.ExpandedListView;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.ThemedNumberPicker;

public class ThermostatScheduling_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  private ThermostatScheduling target;

  /**
   * viewHighTemp, viewLowTemp and viewDone have no matching field on the target; they are kept
   * only so unbind can clear their click listeners.
   */
  private View viewHighTemp;

  private View viewLowTemp;

  private View viewDone;

  /**
   * Same view object as target.tvSaveSchedule, held separately so its listener can still be
   * cleared after that field is nulled.
   */
  private View viewSaveSchedule;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type, and the
   * quoted text names the field or method in that error. The first missing view therefore stops
   * binding, leaving the later fields unset.
   */
  public ThermostatScheduling_ViewBinding(final ThermostatScheduling target, View source) {
    this.target = target;

    View view;
    // Fields are assigned directly from this class, so none of them can be private on
    // ThermostatScheduling.
    target.tvThermostatHighTemp = Utils.findRequiredViewAsType(source, R.id.tv_thermostat_high_temp, "field 'tvThermostatHighTemp'", TextView.class);
    target.HighTempPicker = Utils.findRequiredViewAsType(source, R.id.np_thermostat_high_temp, "field 'HighTempPicker'", ThemedNumberPicker.class);
    target.tvThermostatLowTemp = Utils.findRequiredViewAsType(source, R.id.tv_thermostat_low_temp, "field 'tvThermostatLowTemp'", TextView.class);
    target.LowTempPicker = Utils.findRequiredViewAsType(source, R.id.np_thermostat_low_temp, "field 'LowTempPicker'", ThemedNumberPicker.class);
    target.svScheduleSetting = Utils.findRequiredViewAsType(source, R.id.sv_schedule_setting, "field 'svScheduleSetting'", ScrollView.class);
    target.swEnableScheduling = Utils.findRequiredViewAsType(source, R.id.sw_enable_scheduling, "field 'swEnableScheduling'", Switch.class);
    target.lvScheduleListMonday = Utils.findRequiredViewAsType(source, R.id.lv_schedule_list_monday, "field 'lvScheduleListMonday'", ExpandedListView.class);
    target.tvScheduleListMondayAddPeriod = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_monday_add_period, "field 'tvScheduleListMondayAddPeriod'", TextView.class);
    // One lookup serves both the field and the click handler, so the id is found once and only
    // cast afterwards.
    view = Utils.findRequiredView(source, R.id.tv_save_schedule, "field 'tvSaveSchedule' and method 'clickSaveSchedule'");
    target.tvSaveSchedule = Utils.castView(view, R.id.tv_save_schedule, "field 'tvSaveSchedule'", TextView.class);
    viewSaveSchedule = view;
    // The debouncing wrapper drops clicks that arrive before the main thread runs its posted
    // re-enable, so a fast double tap calls clickSaveSchedule once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSaveSchedule();
      }
    });
    target.lvScheduleListTuesday = Utils.findRequiredViewAsType(source, R.id.lv_schedule_list_tuesday, "field 'lvScheduleListTuesday'", ExpandedListView.class);
    target.tvScheduleListTuesdayAddPeriod = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_tuesday_add_period, "field 'tvScheduleListTuesdayAddPeriod'", TextView.class);
    target.lvScheduleListWednesday = Utils.findRequiredViewAsType(source, R.id.lv_schedule_list_wednesday, "field 'lvScheduleListWednesday'", ExpandedListView.class);
    target.tvScheduleListWednesdayAddPeriod = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_wednesday_add_period, "field 'tvScheduleListWednesdayAddPeriod'", TextView.class);
    target.lvScheduleListThursday = Utils.findRequiredViewAsType(source, R.id.lv_schedule_list_thursday, "field 'lvScheduleListThursday'", ExpandedListView.class);
    target.tvScheduleListThursdayAddPeriod = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_thursday_add_period, "field 'tvScheduleListThursdayAddPeriod'", TextView.class);
    target.lvScheduleListFriday = Utils.findRequiredViewAsType(source, R.id.lv_schedule_list_friday, "field 'lvScheduleListFriday'", ExpandedListView.class);
    target.tvScheduleListFridayAddPeriod = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_friday_add_period, "field 'tvScheduleListFridayAddPeriod'", TextView.class);
    target.lvScheduleListSaturday = Utils.findRequiredViewAsType(source, R.id.lv_schedule_list_saturday, "field 'lvScheduleListSaturday'", ExpandedListView.class);
    target.tvScheduleListSaturdayAddPeriod = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_saturday_add_period, "field 'tvScheduleListSaturdayAddPeriod'", TextView.class);
    target.lvScheduleListSunday = Utils.findRequiredViewAsType(source, R.id.lv_schedule_list_sunday, "field 'lvScheduleListSunday'", ExpandedListView.class);
    target.tvScheduleListSundayAddPeriod = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_sunday_add_period, "field 'tvScheduleListSundayAddPeriod'", TextView.class);
    target.rlThermostatScheduling = Utils.findRequiredViewAsType(source, R.id.rl_thermostat_scheduling, "field 'rlThermostatScheduling'", RelativeLayout.class);
    // Background views that only take a click are found with findRequiredView and never cast,
    // since no field receives them.
    view = Utils.findRequiredView(source, R.id.rl_thermostat_high_temp_bg, "method 'clickHighTemp'");
    viewHighTemp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHighTemp();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_thermostat_low_temp_bg, "method 'clickLowTemp'");
    viewLowTemp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLowTemp();
      }
    });
    // The back arrow is bound to clickDone on the target.
    view = Utils.findRequiredView(source, R.id.iv_back_button, "method 'clickDone'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDone();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled first, so a second call reaches the
    // throw while this call still has the target to clear.
    ThermostatScheduling target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the target's references to the destroyed layout; later reads
    // of these fields give null rather than old views.
    target.tvThermostatHighTemp = null;
    target.HighTempPicker = null;
    target.tvThermostatLowTemp = null;
    target.LowTempPicker = null;
    target.svScheduleSetting = null;
    target.swEnableScheduling = null;
    target.lvScheduleListMonday = null;
    target.tvScheduleListMondayAddPeriod = null;
    target.tvSaveSchedule = null;
    target.lvScheduleListTuesday = null;
    target.tvScheduleListTuesdayAddPeriod = null;
    target.lvScheduleListWednesday = null;
    target.tvScheduleListWednesdayAddPeriod = null;
    target.lvScheduleListThursday = null;
    target.tvScheduleListThursdayAddPeriod = null;
    target.lvScheduleListFriday = null;
    target.tvScheduleListFridayAddPeriod = null;
    target.lvScheduleListSaturday = null;
    target.tvScheduleListSaturdayAddPeriod = null;
    target.lvScheduleListSunday = null;
    target.tvScheduleListSundayAddPeriod = null;
    target.rlThermostatScheduling = null;

    // Listeners are removed so a click on a view that is still referenced can no longer call into
    // the target.
    viewSaveSchedule.setOnClickListener(null);
    viewSaveSchedule = null;
    viewHighTemp.setOnClickListener(null);
    viewHighTemp = null;
    viewLowTemp.setOnClickListener(null);
    viewLowTemp = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
