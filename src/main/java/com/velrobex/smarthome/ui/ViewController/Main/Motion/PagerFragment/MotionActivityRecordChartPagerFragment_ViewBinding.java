/*
 * Connects the chart page fragment to its layout by finding the high and middle value labels by
 * id, failing at once if either is missing or of the wrong type. unbind clears both fields and
 * throws IllegalStateException if called again, which the fragment's onDestroyView ignores.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Motion.PagerFragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class MotionActivityRecordChartPagerFragment_ViewBinding implements Unbinder {
  private MotionActivityRecordChartPagerFragment target;

  public MotionActivityRecordChartPagerFragment_ViewBinding(
      MotionActivityRecordChartPagerFragment target, View source) {
    this.target = target;

    target.tvHighValue = Utils.findRequiredViewAsType(source, R.id.tvHighValue, "field 'tvHighValue'", AutofitTextView.class);
    target.tvMiddleValue = Utils.findRequiredViewAsType(source, R.id.tvMiddleValue, "field 'tvMiddleValue'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
    MotionActivityRecordChartPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHighValue = null;
    target.tvMiddleValue = null;
  }
}
