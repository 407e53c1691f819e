/*
 * Wires the guest invite screen's widgets to a GuestModeInvite instance and later removes that
 * wiring, implementing ButterKnife's Unbinder. The constructor finds each widget under the given
 * root by id, casts it to the type the target field expects and stores it on the target. Widgets
 * that react to taps also get a debouncing click listener that calls a method on the target. Some
 * widgets get only a field, some only a listener, and a few get both. Construct the binding first,
 * use the target, then call unbind at most once.
 */
package com.velrobex.smarthome.ui.ViewController.GuestMode;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class GuestModeInvite_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and it also marks whether the bindings are still live: once it is
   * null, another unbind throws.
   */
  private GuestModeInvite target;

  /**
   * Views that carry a click listener are kept here, apart from the target's fields, so unbind can
   * remove each listener. This includes rows the target has no field for, such as the cancel
   * button and the day rows.
   */
  private View sendInviteView;
  private View dateStartTimeView;
  private View dateEndTimeView;
  private View removeGuestView;
  private View cancelView;
  private View sundayView;
  private View mondayView;
  private View tuesdayView;
  private View wednesdayView;
  private View thursdayView;
  private View fridayView;
  private View saturdayView;
  private View startTimeRowView;
  private View endTimeRowView;
  private View repeatWeekView;

  /**
   * source must be the inflated root that contains every id used below. findRequiredView throws
   * when an id is absent, and castView throws when a found view is of another class, so a layout
   * change that drops or retypes a widget fails here at bind time.
   */
  public GuestModeInvite_ViewBinding(final GuestModeInvite target, View source) {
    this.target = target;

    // One reused local holds each found view in turn, so each listener-bearing view is copied into
    // its field above before the local is overwritten.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_guest_mode_invite_title, "field 'tvGuestModeInviteTitle'");
    target.tvGuestModeInviteTitle = Utils.castView(view, R.id.tv_guest_mode_invite_title, "field 'tvGuestModeInviteTitle'", TextView.class);
    // The description names both a field and a method because this text view is stored on the
    // target and also triggers clickSendInvite. The string only appears in the exception message
    // when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_guest_mode_invite_send, "field 'tvGuestModeInviteSend' and method 'clickSendInvite'");
    target.tvGuestModeInviteSend = Utils.castView(view, R.id.tv_guest_mode_invite_send, "field 'tvGuestModeInviteSend'", TextView.class);
    sendInviteView = view;
    // DebouncingOnClickListener ignores taps until the main thread re-enables it after the
    // previous one, so a quick double tap calls clickSendInvite once. Its enabled flag is shared
    // by every such listener, so a tap on another debounced view in that window is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSendInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guest_email, "field 'tvGuestEmail'");
    target.tvGuestEmail = Utils.castView(view, R.id.tv_guest_email, "field 'tvGuestEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_guest_email, "field 'etGuestEmail'");
    target.etGuestEmail = Utils.castView(view, R.id.et_guest_email, "field 'etGuestEmail'", AutoCompleteTextView.class);
    // The start date text is itself tappable and calls setStartTime. The separate start time row
    // further down calls clickStartTime, a different target method.
    view = Utils.findRequiredView(source, R.id.tv_date_start_time, "field 'tvDateStartTime' and method 'setStartTime'");
    target.tvDateStartTime = Utils.castView(view, R.id.tv_date_start_time, "field 'tvDateStartTime'", TextView.class);
    dateStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_end_time, "field 'tvDateEndTime' and method 'setEndTime'");
    target.tvDateEndTime = Utils.castView(view, R.id.tv_date_end_time, "field 'tvDateEndTime'", TextView.class);
    dateEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEndTime();
      }
    });
    // From here to the remove guest view, ids bind to fields only, with no listener. These are the
    // all-day switch, the two time pickers, the labels, the seven repeat-day icons and the two
    // containers.
    view = Utils.findRequiredView(source, R.id.sw_all_day, "field 'swAllDay'");
    target.swAllDay = Utils.castView(view, R.id.sw_all_day, "field 'swAllDay'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_picker_start_time, "field 'StartTimePicker'");
    target.StartTimePicker = Utils.castView(view, R.id.time_picker_start_time, "field 'StartTimePicker'", TimePicker.class);
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_picker_end_time, "field 'EndTimePicker'");
    target.EndTimePicker = Utils.castView(view, R.id.time_picker_end_time, "field 'EndTimePicker'", TimePicker.class);
    view = Utils.findRequiredView(source, R.id.tv_repeat_time, "field 'tvRepeatTime'");
    target.tvRepeatTime = Utils.castView(view, R.id.tv_repeat_time, "field 'tvRepeatTime'", TextView.class);
    // Each weekday has two views: this icon, stored as a field without a listener, and a row
    // further down with its own id that receives the tap.
    view = Utils.findRequiredView(source, R.id.iv_repeat_sunday, "field 'ivRepeatSunday'");
    target.ivRepeatSunday = Utils.castView(view, R.id.iv_repeat_sunday, "field 'ivRepeatSunday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_repeat_monday, "field 'ivRepeatMonday'");
    target.ivRepeatMonday = Utils.castView(view, R.id.iv_repeat_monday, "field 'ivRepeatMonday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_repeat_tuesday, "field 'ivRepeatTuesday'");
    target.ivRepeatTuesday = Utils.castView(view, R.id.iv_repeat_tuesday, "field 'ivRepeatTuesday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_repeat_wednesday, "field 'ivRepeatWednesday'");
    target.ivRepeatWednesday = Utils.castView(view, R.id.iv_repeat_wednesday, "field 'ivRepeatWednesday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_repeat_thursday, "field 'ivRepeatThursday'");
    target.ivRepeatThursday = Utils.castView(view, R.id.iv_repeat_thursday, "field 'ivRepeatThursday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_repeat_friday, "field 'ivRepeatFriday'");
    target.ivRepeatFriday = Utils.castView(view, R.id.iv_repeat_friday, "field 'ivRepeatFriday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_repeat_saturday, "field 'ivRepeatSaturday'");
    target.ivRepeatSaturday = Utils.castView(view, R.id.iv_repeat_saturday, "field 'ivRepeatSaturday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_repeat_week, "field 'llRepeatWeek'");
    target.llRepeatWeek = Utils.castView(view, R.id.ll_repeat_week, "field 'llRepeatWeek'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_additional_time_setting, "field 'llAdditionalTimeSetting'");
    target.llAdditionalTimeSetting = Utils.castView(view, R.id.ll_additional_time_setting, "field 'llAdditionalTimeSetting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_remove_guest, "field 'tvRemoveGuest' and method 'clickRemoveGuest'");
    target.tvRemoveGuest = Utils.castView(view, R.id.tv_remove_guest, "field 'tvRemoveGuest'", TextView.class);
    removeGuestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemoveGuest();
      }
    });
    // Cancel has no target field, only a method, so this view is kept solely in cancelView for
    // later listener removal.
    view = Utils.findRequiredView(source, R.id.tv_guest_mode_invite_cancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    // Seven day rows follow in Sunday-to-Saturday order, each forwarding to its own click method
    // on the target.
    view = Utils.findRequiredView(source, R.id.rl_repeat_sunday, "method 'clickSunday'");
    sundayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSunday();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_repeat_monday, "method 'clickMonday'");
    mondayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMonday();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_repeat_tuesday, "method 'clickTuesday'");
    tuesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTuesday();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_repeat_wednesday, "method 'clickWednesday'");
    wednesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWednesday();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_repeat_thursday, "method 'clickThursday'");
    thursdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThursday();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_repeat_friday, "method 'clickFriday'");
    fridayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFriday();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_repeat_saturday, "method 'clickSaturday'");
    saturdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSaturday();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start_time, "method 'clickStartTime'");
    startTimeRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_time, "method 'clickEndTime'");
    endTimeRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEndTime();
      }
    });
    // If any lookup above threw, later listeners were never attached and the target is left with
    // only some fields filled.
    view = Utils.findRequiredView(source, R.id.rl_repeat, "method 'clickRepeatWeek'");
    repeatWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRepeatWeek();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before anything else is cleared, so
    // a second call sees null and throws.
    GuestModeInvite target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the target's references to the old views. Any use of them after
    // unbind gets null.
    target.tvGuestModeInviteTitle = null;
    target.tvGuestModeInviteSend = null;
    target.tvGuestEmail = null;
    target.etGuestEmail = null;
    target.tvDateStartTime = null;
    target.tvDateEndTime = null;
    target.swAllDay = null;
    target.tvStartTime = null;
    target.StartTimePicker = null;
    target.tvEndTime = null;
    target.EndTimePicker = null;
    target.tvRepeatTime = null;
    target.ivRepeatSunday = null;
    target.ivRepeatMonday = null;
    target.ivRepeatTuesday = null;
    target.ivRepeatWednesday = null;
    target.ivRepeatThursday = null;
    target.ivRepeatFriday = null;
    target.ivRepeatSaturday = null;
    target.llRepeatWeek = null;
    target.llAdditionalTimeSetting = null;
    target.tvRemoveGuest = null;

    // Each listener is detached before its view reference is dropped because the anonymous
    // listeners capture target. Every stored view must be non-null here, which holds only if the
    // constructor finished.
    sendInviteView.setOnClickListener(null);
    sendInviteView = null;
    dateStartTimeView.setOnClickListener(null);
    dateStartTimeView = null;
    dateEndTimeView.setOnClickListener(null);
    dateEndTimeView = null;
    removeGuestView.setOnClickListener(null);
    removeGuestView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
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
    startTimeRowView.setOnClickListener(null);
    startTimeRowView = null;
    endTimeRowView.setOnClickListener(null);
    endTimeRowView = null;
    repeatWeekView.setOnClickListener(null);
    repeatWeekView = null;
  }
}
