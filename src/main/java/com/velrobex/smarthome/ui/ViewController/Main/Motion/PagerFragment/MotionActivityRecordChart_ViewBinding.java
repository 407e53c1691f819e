/*
 * Binds the record-chart screen's views into the fields of a MotionActivityRecordChart and routes
 * clicks on the calendar label and the close area to its calendar() and close() methods. The
 * constructor finds each view by id under the source view and fails if the view is missing or has
 * another type. unbind() undoes each step and can run only once per instance.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Motion.PagerFragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class MotionActivityRecordChart_ViewBinding implements Unbinder {
  private MotionActivityRecordChart target;

  /**
   * Kept so unbind() can detach the calendar listener after the target's fields are cleared.
   */
  private View calendarView;

  private View closeView;

  public MotionActivityRecordChart_ViewBinding(final MotionActivityRecordChart target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the tvCalendar field and the click handler, so the same view is cast
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_calendar, "field 'tvCalendar' and method 'calendar'");
    target.tvCalendar = Utils.castView(view, R.id.tv_calendar, "field 'tvCalendar'", TextView.class);
    calendarView = view;
    // The debouncing listener drops a click that follows the previous one too closely, so a double
    // tap does not call calendar() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calendar();
      }
    });
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", AutofitTextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", AutofitTextView.class);
    target.vpChart = Utils.findRequiredViewAsType(source, R.id.vp_chart, "field 'vpChart'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    MotionActivityRecordChart target = this.target;
    // The target reference doubles as the bound flag, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCalendar = null;
    target.tvDeviceName = null;
    target.tvTime = null;
    target.tvSum = null;
    target.vpChart = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the target.
    calendarView.setOnClickListener(null);
    calendarView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
