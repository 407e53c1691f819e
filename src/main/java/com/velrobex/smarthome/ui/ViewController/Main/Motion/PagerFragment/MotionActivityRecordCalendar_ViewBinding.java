/*
 * Connects the calendar fragment to its layout. The constructor finds the calendar and device-name
 * views by id, failing at once if either is missing or of the wrong type, and routes clicks on the
 * close view to close(). unbind clears those fields and the click listener, and throws
 * IllegalStateException if called a second time, which the fragment's onDestroyView ignores.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Motion.PagerFragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import me.grantland.widget.AutofitTextView;

public class MotionActivityRecordCalendar_ViewBinding implements Unbinder {
  private MotionActivityRecordCalendar target;

  private View closeView;

  public MotionActivityRecordCalendar_ViewBinding(final MotionActivityRecordCalendar target,
      View source) {
    this.target = target;

    View view;
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", MaterialCalendarView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.tvClose, "method 'close'");
    closeView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // does not call close() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    MotionActivityRecordCalendar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarView = null;
    target.tvDeviceName = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
