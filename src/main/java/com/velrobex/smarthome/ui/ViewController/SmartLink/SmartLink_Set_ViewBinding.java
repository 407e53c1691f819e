/*
 * Connects the SmartLink_Set object to the views of an inflated layout and later undoes that
 * connection. The constructor looks up every view by resource id under the given root, casts it to
 * the expected widget type and stores it in a field of the target. For sixteen of those views it
 * also installs a click listener that calls a matching no-argument method on the target, and keeps
 * the raw view in a private field. unbind() reverses the work: it drops the target reference,
 * nulls every target field and removes each listener. The constructor must finish before unbind()
 * runs, and unbind() succeeds only once.
 */
package com.velrobex.smarthome.ui.ViewController.SmartLink;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

/**
 * One instance serves one target and one layout root; the Unbinder interface lets the owner
 * release the views without knowing each field.
 */
public class SmartLink_Set_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value is how unbind() tells that the
   * views were already released.
   */
  private SmartLink_Set target;

  /**
   * Holds the same views that are also stored on the target, typed as plain View. unbind() nulls
   * the target's fields before it removes listeners, so it needs its own references to reach these
   * views afterwards.
   */
  private View rlStartTimeClickable;
  private View rlEndTimeClickable;
  private View rlRepeatTimeClickable;
  private View rlConditionSelectPeripheralClickable;
  private View rlConditionThresholdClickable;
  private View rlExecutionSelectPeripheralClickable;
  private View rlExecutionValueClickable;
  private View tvSaveSmartLinkClickable;
  private View rlScheduleSundayClickable;
  private View rlScheduleMondayClickable;
  private View rlScheduleTuesdayClickable;
  private View rlScheduleWednesdayClickable;
  private View rlScheduleThursdayClickable;
  private View rlScheduleFridayClickable;
  private View rlScheduleSaturdayClickable;
  private View tvDeleteLinkClickable;

  /**
   * Lookups run one after another in a fixed order, and each searches only below source. If an id
   * is missing or a view has the wrong type, the call throws at that point, and the target is left
   * with only the fields assigned before the failure.
   */
  public SmartLink_Set_ViewBinding(SmartLink_Set target, View source) {
    this.target = target;

    // A single scratch variable is reused for each clickable view, so it always holds the view
    // most recently found.
    View view;
    // Finds the view and casts it in one step. The quoted text only names the field in the error
    // message when the lookup or cast fails.
    target.svSmartLinkSetting = Utils.findRequiredViewAsType(source, R.id.sv_smart_link_setting, "field 'svSmartLinkSetting'", ScrollView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvActiveTime = Utils.findRequiredViewAsType(source, R.id.tv_active_time, "field 'tvActiveTime'", AutofitTextView.class);
    target.tvAllDay = Utils.findRequiredViewAsType(source, R.id.tv_all_day, "field 'tvAllDay'", TextView.class);
    target.swAllDay = Utils.findRequiredViewAsType(source, R.id.sw_all_day, "field 'swAllDay'", Switch.class);
    target.rlActiveTime = Utils.findRequiredViewAsType(source, R.id.rl_active_time, "field 'rlActiveTime'", RelativeLayout.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.ivStartTimeExpandIcon = Utils.findRequiredViewAsType(source, R.id.iv_start_time_expand_icon, "field 'ivStartTimeExpandIcon'", ImageView.class);
    target.StartTimePicker = Utils.findRequiredViewAsType(source, R.id.StartTimePicker, "field 'StartTimePicker'", TimePicker.class);
    // Clickable views are found as plain View first and cast afterwards. This lets the same uncast
    // reference be stored for unbind() and be given the listener. The message text names both the
    // field and the handler so a failure points at either one.
    view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime' and method 'clickStartTime'");
    target.rlStartTime = Utils.castView(view, R.id.rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
    // This reference is the one unbind() later uses to detach the listener. The target's own field
    // will already be null by then.
    rlStartTimeClickable = view;
    // The anonymous listener refers to the constructor parameter target, not the field. Nulling
    // this.target in unbind() therefore does not cut the listener's link to the target; only
    // removing the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Runs for every accepted click on the start-time row. The listener filters out rapid
        // repeat clicks, so a double tap normally produces one call.
        target.clickStartTime();
      }
    });
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.ivEndTimeExpandIcon = Utils.findRequiredViewAsType(source, R.id.iv_end_time_expand_icon, "field 'ivEndTimeExpandIcon'", ImageView.class);
    target.EndTimePicker = Utils.findRequiredViewAsType(source, R.id.EndTimePicker, "field 'EndTimePicker'", TimePicker.class);
    // Uses the same find, cast, store and listen sequence as the start-time row, this time sending
    // clicks to clickEndTime.
    view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'clickEndTime'");
    target.rlEndTime = Utils.castView(view, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
    rlEndTimeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEndTime();
      }
    });
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'tvRepeat'", TextView.class);
    target.tvRepeatTime = Utils.findRequiredViewAsType(source, R.id.tv_repeat_time, "field 'tvRepeatTime'", TextView.class);
    target.ivRepeatTimeExpandIcon = Utils.findRequiredViewAsType(source, R.id.iv_repeat_time_expand_icon, "field 'ivRepeatTimeExpandIcon'", ImageView.class);
    target.llRepeatWeek = Utils.findRequiredViewAsType(source, R.id.ll_repeat_week, "field 'llRepeatWeek'", LinearLayout.class);
    // Tapping the repeat row calls clickRepeatWeek. The weekday rows bound further down each have
    // their own separate handlers.
    view = Utils.findRequiredView(source, R.id.rl_repeat_time, "field 'rlRepeatTime' and method 'clickRepeatWeek'");
    target.rlRepeatTime = Utils.castView(view, R.id.rl_repeat_time, "field 'rlRepeatTime'", RelativeLayout.class);
    rlRepeatTimeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickRepeatWeek();
      }
    });
    target.tvConditionTitle = Utils.findRequiredViewAsType(source, R.id.tv_condition_title, "field 'tvConditionTitle'", TextView.class);
    target.ivConditionIcon = Utils.findRequiredViewAsType(source, R.id.iv_condition_icon, "field 'ivConditionIcon'", ImageView.class);
    target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
    target.rlCondition = Utils.findRequiredViewAsType(source, R.id.rl_condition, "field 'rlCondition'", RelativeLayout.class);
    target.tvConditionSelectPeripheral = Utils.findRequiredViewAsType(source, R.id.tv_condition_select_peripheral, "field 'tvConditionSelectPeripheral'", TextView.class);
    target.tvConditionPeripheralName = Utils.findRequiredViewAsType(source, R.id.tv_condition_peripheral_name, "field 'tvConditionPeripheralName'", TextView.class);
    target.tvConditionRegionName = Utils.findRequiredViewAsType(source, R.id.tv_condition_region_name, "field 'tvConditionRegionName'", TextView.class);
    target.ivConditionPeripheralExpandIcon = Utils.findRequiredViewAsType(source, R.id.iv_condition_peripheral_expand_icon, "field 'ivConditionPeripheralExpandIcon'", ImageView.class);
    // These three number pickers are only bound, with no listener attached. Any change handling
    // for them has to be set up by the target itself.
    target.LocationRegionPicker = Utils.findRequiredViewAsType(source, R.id.LocationRegionPicker, "field 'LocationRegionPicker'", NumberPicker.class);
    target.ConditionRegionPicker = Utils.findRequiredViewAsType(source, R.id.ConditionRegionPicker, "field 'ConditionRegionPicker'", NumberPicker.class);
    target.ConditionPeripheralPicker = Utils.findRequiredViewAsType(source, R.id.ConditionPeripheralPicker, "field 'ConditionPeripheralPicker'", NumberPicker.class);
    // Sends clicks on the condition peripheral row to clickConditionSelectPeripheral. The pickers
    // and labels bound around it are plain fields with no listeners.
    view = Utils.findRequiredView(source, R.id.rl_condition_select_peripheral, "field 'rlConditionSelectPeripheral' and method 'clickConditionSelectPeripheral'");
    target.rlConditionSelectPeripheral = Utils.castView(view, R.id.rl_condition_select_peripheral, "field 'rlConditionSelectPeripheral'", RelativeLayout.class);
    rlConditionSelectPeripheralClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickConditionSelectPeripheral();
      }
    });
    target.llConditionPicker = Utils.findRequiredViewAsType(source, R.id.ll_condition_picker, "field 'llConditionPicker'", LinearLayout.class);
    target.llLocationPicker = Utils.findRequiredViewAsType(source, R.id.ll_location_picker, "field 'llLocationPicker'", LinearLayout.class);
    target.tvConditionThreshold = Utils.findRequiredViewAsType(source, R.id.tv_condition_threshold, "field 'tvConditionThreshold'", TextView.class);
    target.ivThresholdExpandIcon = Utils.findRequiredViewAsType(source, R.id.iv_threshold_expand_icon, "field 'ivThresholdExpandIcon'", ImageView.class);
    target.ConditionThresholdPicker = Utils.findRequiredViewAsType(source, R.id.ConditionThresholdPicker, "field 'ConditionThresholdPicker'", NumberPicker.class);
    // The threshold row's handler is named clickThreshold, which differs from the field name. The
    // message text reflects this, so a failure here names both.
    view = Utils.findRequiredView(source, R.id.rl_condition_threshold, "field 'rlConditionThreshold' and method 'clickThreshold'");
    target.rlConditionThreshold = Utils.castView(view, R.id.rl_condition_threshold, "field 'rlConditionThreshold'", RelativeLayout.class);
    rlConditionThresholdClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickThreshold();
      }
    });
    target.tvExecutionTitle = Utils.findRequiredViewAsType(source, R.id.tv_execution_title, "field 'tvExecutionTitle'", TextView.class);
    target.ivExecutionIcon = Utils.findRequiredViewAsType(source, R.id.iv_execution_icon, "field 'ivExecutionIcon'", ImageView.class);
    target.tvExecution = Utils.findRequiredViewAsType(source, R.id.tv_execution, "field 'tvExecution'", TextView.class);
    target.rlExecution = Utils.findRequiredViewAsType(source, R.id.rl_execution, "field 'rlExecution'", RelativeLayout.class);
    target.tvExecutionSelectPeripheral = Utils.findRequiredViewAsType(source, R.id.tv_execution_select_peripheral, "field 'tvExecutionSelectPeripheral'", TextView.class);
    target.tvExecutionPeripheralName = Utils.findRequiredViewAsType(source, R.id.tv_execution_peripheral_name, "field 'tvExecutionPeripheralName'", TextView.class);
    target.tvExecutionRegionName = Utils.findRequiredViewAsType(source, R.id.tv_execution_region_name, "field 'tvExecutionRegionName'", TextView.class);
    target.ivExecutionPeripheralExpandIco = Utils.findRequiredViewAsType(source, R.id.iv_execution_peripheral_expand_ico, "field 'ivExecutionPeripheralExpandIco'", ImageView.class);
    target.ExecutionRegionPicker = Utils.findRequiredViewAsType(source, R.id.ExecutionRegionPicker, "field 'ExecutionRegionPicker'", NumberPicker.class);
    target.ExecutionPeripheralPicker = Utils.findRequiredViewAsType(source, R.id.ExecutionPeripheralPicker, "field 'ExecutionPeripheralPicker'", NumberPicker.class);
    // Wires the execution peripheral row the same way as the condition row above, calling
    // clickExecutionSelectPeripheral on each accepted tap.
    view = Utils.findRequiredView(source, R.id.rl_execution_select_peripheral, "field 'rlExecutionSelectPeripheral' and method 'clickExecutionSelectPeripheral'");
    target.rlExecutionSelectPeripheral = Utils.castView(view, R.id.rl_execution_select_peripheral, "field 'rlExecutionSelectPeripheral'", RelativeLayout.class);
    rlExecutionSelectPeripheralClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickExecutionSelectPeripheral();
      }
    });
    target.llExecutionPicker = Utils.findRequiredViewAsType(source, R.id.ll_execution_picker, "field 'llExecutionPicker'", LinearLayout.class);
    target.llAdditionalTimeSetting = Utils.findRequiredViewAsType(source, R.id.ll_additional_time_setting, "field 'llAdditionalTimeSetting'", LinearLayout.class);
    target.tvExecutionValuteSetting = Utils.findRequiredViewAsType(source, R.id.tv_execution_valute_setting, "field 'tvExecutionValuteSetting'", TextView.class);
    target.llExecutionValueSetting = Utils.findRequiredViewAsType(source, R.id.ll_execution_value_setting, "field 'llExecutionValueSetting'", LinearLayout.class);
    target.tvExecutionValue = Utils.findRequiredViewAsType(source, R.id.tv_execution_value, "field 'tvExecutionValue'", TextView.class);
    target.ivExecutionValueExpandIcon = Utils.findRequiredViewAsType(source, R.id.iv_execution_value_expand_icon, "field 'ivExecutionValueExpandIcon'", ImageView.class);
    // The execution value row gets its listener before ExecutionValuePicker is bound on the
    // following lines. A click can only reach clickExecutionValue after the constructor returns,
    // so this order causes no problem.
    view = Utils.findRequiredView(source, R.id.rl_execution_value, "field 'rlExecutionValue' and method 'clickExecutionValue'");
    target.rlExecutionValue = Utils.castView(view, R.id.rl_execution_value, "field 'rlExecutionValue'", RelativeLayout.class);
    rlExecutionValueClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickExecutionValue();
      }
    });
    target.ExecutionValuePicker = Utils.findRequiredViewAsType(source, R.id.ExecutionValuePicker, "field 'ExecutionValuePicker'", NumberPicker.class);
    // The save control is bound as a TextView and acts as a button. Each tap calls saveSmartLink
    // with no arguments, so the target has to read the entered values from its own fields.
    view = Utils.findRequiredView(source, R.id.tv_save_smart_link, "field 'tvSaveSmartLink' and method 'saveSmartLink'");
    target.tvSaveSmartLink = Utils.castView(view, R.id.tv_save_smart_link, "field 'tvSaveSmartLink'", TextView.class);
    tvSaveSmartLinkClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveSmartLink();
      }
    });
    target.ivRepeatSunday = Utils.findRequiredViewAsType(source, R.id.iv_repeat_sunday, "field 'ivRepeatSunday'", ImageView.class);
    // Each weekday from Sunday to Saturday is bound as a pair: an ImageView indicator and a
    // clickable row. Every row has its own handler, such as clickSunday for Sunday, so a new day
    // needs a new field, a new listener and a new cleanup line in unbind().
    view = Utils.findRequiredView(source, R.id.rl_schedule_sunday, "field 'rlScheduleSunday' and method 'clickSunday'");
    target.rlScheduleSunday = Utils.castView(view, R.id.rl_schedule_sunday, "field 'rlScheduleSunday'", RelativeLayout.class);
    rlScheduleSundayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSunday();
      }
    });
    target.ivRepeatMonday = Utils.findRequiredViewAsType(source, R.id.iv_repeat_monday, "field 'ivRepeatMonday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_schedule_monday, "field 'rlScheduleMonday' and method 'clickMonday'");
    target.rlScheduleMonday = Utils.castView(view, R.id.rl_schedule_monday, "field 'rlScheduleMonday'", RelativeLayout.class);
    rlScheduleMondayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickMonday();
      }
    });
    target.ivRepeatTuesday = Utils.findRequiredViewAsType(source, R.id.iv_repeat_tuesday, "field 'ivRepeatTuesday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_schedule_tuesday, "field 'rlScheduleTuesday' and method 'clickTuesday'");
    target.rlScheduleTuesday = Utils.castView(view, R.id.rl_schedule_tuesday, "field 'rlScheduleTuesday'", RelativeLayout.class);
    rlScheduleTuesdayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickTuesday();
      }
    });
    target.ivRepeatWednesday = Utils.findRequiredViewAsType(source, R.id.iv_repeat_wednesday, "field 'ivRepeatWednesday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_schedule_wednesday, "field 'rlScheduleWednesday' and method 'clickWednesday'");
    target.rlScheduleWednesday = Utils.castView(view, R.id.rl_schedule_wednesday, "field 'rlScheduleWednesday'", RelativeLayout.class);
    rlScheduleWednesdayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickWednesday();
      }
    });
    target.ivRepeatThursday = Utils.findRequiredViewAsType(source, R.id.iv_repeat_thursday, "field 'ivRepeatThursday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_schedule_thursday, "field 'rlScheduleThursday' and method 'clickThursday'");
    target.rlScheduleThursday = Utils.castView(view, R.id.rl_schedule_thursday, "field 'rlScheduleThursday'", RelativeLayout.class);
    rlScheduleThursdayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickThursday();
      }
    });
    target.ivRepeatFriday = Utils.findRequiredViewAsType(source, R.id.iv_repeat_friday, "field 'ivRepeatFriday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_schedule_friday, "field 'rlScheduleFriday' and method 'clickFriday'");
    target.rlScheduleFriday = Utils.castView(view, R.id.rl_schedule_friday, "field 'rlScheduleFriday'", RelativeLayout.class);
    rlScheduleFridayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickFriday();
      }
    });
    target.ivRepeatSaturday = Utils.findRequiredViewAsType(source, R.id.iv_repeat_saturday, "field 'ivRepeatSaturday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_schedule_saturday, "field 'rlScheduleSaturday' and method 'clickSaturday'");
    target.rlScheduleSaturday = Utils.castView(view, R.id.rl_schedule_saturday, "field 'rlScheduleSaturday'", RelativeLayout.class);
    rlScheduleSaturdayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSaturday();
      }
    });
    // The delete control is cast to AutofitTextView, not TextView. A layout that uses a plain
    // TextView at this id makes construction fail.
    view = Utils.findRequiredView(source, R.id.tv_delete_link, "field 'tvDeleteLink' and method 'deleteLink'");
    target.tvDeleteLink = Utils.castView(view, R.id.tv_delete_link, "field 'tvDeleteLink'", AutofitTextView.class);
    tvDeleteLinkClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deleteLink();
      }
    });
    // The last five views are bound without listeners. They are the final lookups, so a failure
    // here comes only after all sixteen listeners have already been attached.
    target.tvConditionCompare = Utils.findRequiredViewAsType(source, R.id.tv_condition_compare, "field 'tvConditionCompare'", TextView.class);
    target.llConditionCompare = Utils.findRequiredViewAsType(source, R.id.ll_condition_compare, "field 'llConditionCompare'", LinearLayout.class);
    target.tvIRRemotePickerHint = Utils.findRequiredViewAsType(source, R.id.tv_ir_remote_picker_hint, "field 'tvIRRemotePickerHint'", TextView.class);
    target.rlSmartLinkSet = Utils.findRequiredViewAsType(source, R.id.rl_smart_link_set, "field 'rlSmartLinkSet'", RelativeLayout.class);
    target.tvIPCamConditionRemind = Utils.findRequiredViewAsType(source, R.id.tv_ip_cam_condition_remind, "field 'tvIPCamConditionRemind'", TextView.class);
  }

  /**
   * Must run after the constructor has completed. If it did not, some of the clickable references
   * would still be null and detaching their listeners would throw NullPointerException.
   */
  @Override
  public void unbind() {
    // Copies the field into a local so the null check and all later assignments work on the same
    // reference. The field itself is cleared right after.
    SmartLink_Set target = this.target;
    // A second call finds the field already null and throws. For example, calling unbind() twice
    // gives IllegalStateException on the second call and leaves nothing changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other step. If a later step throws, a retry still reports
    // the bindings as cleared.
    this.target = null;

    // Nulls every view field on the target so it no longer holds the view hierarchy. The target
    // must check its fields for null in any code that can run after unbinding.
    target.svSmartLinkSetting = null;
    target.rlTitle = null;
    target.tvActiveTime = null;
    target.tvAllDay = null;
    target.swAllDay = null;
    target.rlActiveTime = null;
    target.tvStart = null;
    target.tvStartTime = null;
    target.ivStartTimeExpandIcon = null;
    target.StartTimePicker = null;
    target.rlStartTime = null;
    target.tvEnd = null;
    target.tvEndTime = null;
    target.ivEndTimeExpandIcon = null;
    target.EndTimePicker = null;
    target.rlEndTime = null;
    target.tvRepeat = null;
    target.tvRepeatTime = null;
    target.ivRepeatTimeExpandIcon = null;
    target.llRepeatWeek = null;
    target.rlRepeatTime = null;
    target.tvConditionTitle = null;
    target.ivConditionIcon = null;
    target.tvCondition = null;
    target.rlCondition = null;
    target.tvConditionSelectPeripheral = null;
    target.tvConditionPeripheralName = null;
    target.tvConditionRegionName = null;
    target.ivConditionPeripheralExpandIcon = null;
    target.LocationRegionPicker = null;
    target.ConditionRegionPicker = null;
    target.ConditionPeripheralPicker = null;
    target.rlConditionSelectPeripheral = null;
    target.llConditionPicker = null;
    target.llLocationPicker = null;
    target.tvConditionThreshold = null;
    target.ivThresholdExpandIcon = null;
    target.ConditionThresholdPicker = null;
    target.rlConditionThreshold = null;
    target.tvExecutionTitle = null;
    target.ivExecutionIcon = null;
    target.tvExecution = null;
    target.rlExecution = null;
    target.tvExecutionSelectPeripheral = null;
    target.tvExecutionPeripheralName = null;
    target.tvExecutionRegionName = null;
    target.ivExecutionPeripheralExpandIco = null;
    target.ExecutionRegionPicker = null;
    target.ExecutionPeripheralPicker = null;
    target.rlExecutionSelectPeripheral = null;
    target.llExecutionPicker = null;
    target.llAdditionalTimeSetting = null;
    target.tvExecutionValuteSetting = null;
    target.llExecutionValueSetting = null;
    target.tvExecutionValue = null;
    target.ivExecutionValueExpandIcon = null;
    target.rlExecutionValue = null;
    target.ExecutionValuePicker = null;
    target.tvSaveSmartLink = null;
    target.ivRepeatSunday = null;
    target.rlScheduleSunday = null;
    target.ivRepeatMonday = null;
    target.rlScheduleMonday = null;
    target.ivRepeatTuesday = null;
    target.rlScheduleTuesday = null;
    target.ivRepeatWednesday = null;
    target.rlScheduleWednesday = null;
    target.ivRepeatThursday = null;
    target.rlScheduleThursday = null;
    target.ivRepeatFriday = null;
    target.rlScheduleFriday = null;
    target.ivRepeatSaturday = null;
    target.rlScheduleSaturday = null;
    target.tvDeleteLink = null;
    target.tvConditionCompare = null;
    target.llConditionCompare = null;
    target.tvIRRemotePickerHint = null;
    target.rlSmartLinkSet = null;
    target.tvIPCamConditionRemind = null;

    // Listeners are removed through the private references because the target's copies were nulled
    // above. Each one is detached before its reference is dropped, so no view keeps a listener
    // that points back at the target.
    rlStartTimeClickable.setOnClickListener(null);
    rlStartTimeClickable = null;
    rlEndTimeClickable.setOnClickListener(null);
    rlEndTimeClickable = null;
    rlRepeatTimeClickable.setOnClickListener(null);
    rlRepeatTimeClickable = null;
    rlConditionSelectPeripheralClickable.setOnClickListener(null);
    rlConditionSelectPeripheralClickable = null;
    rlConditionThresholdClickable.setOnClickListener(null);
    rlConditionThresholdClickable = null;
    rlExecutionSelectPeripheralClickable.setOnClickListener(null);
    rlExecutionSelectPeripheralClickable = null;
    rlExecutionValueClickable.setOnClickListener(null);
    rlExecutionValueClickable = null;
    tvSaveSmartLinkClickable.setOnClickListener(null);
    tvSaveSmartLinkClickable = null;
    // All seven weekday rows are released the same way, Sunday first. This order matches the
    // constructor, which keeps additions easy to compare between the two methods.
    rlScheduleSundayClickable.setOnClickListener(null);
    rlScheduleSundayClickable = null;
    rlScheduleMondayClickable.setOnClickListener(null);
    rlScheduleMondayClickable = null;
    rlScheduleTuesdayClickable.setOnClickListener(null);
    rlScheduleTuesdayClickable = null;
    rlScheduleWednesdayClickable.setOnClickListener(null);
    rlScheduleWednesdayClickable = null;
    rlScheduleThursdayClickable.setOnClickListener(null);
    rlScheduleThursdayClickable = null;
    rlScheduleFridayClickable.setOnClickListener(null);
    rlScheduleFridayClickable = null;
    rlScheduleSaturdayClickable.setOnClickListener(null);
    rlScheduleSaturdayClickable = null;
    // This is the last listener removed. After it, the object keeps no reference to the views or
    // the target, and any further unbind() call fails at the null check.
    tvDeleteLinkClickable.setOnClickListener(null);
    tvDeleteLinkClickable = null;
  }
}
