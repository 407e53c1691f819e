/*
 * Connects the condition-list fragment to its inflated layout: each annotated field gets the
 * matching view, and the done view gets a DebouncingOnClickListener that calls clickDone. unbind
 * reverses this by nulling the fields and removing the listener.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AlarmCentralAlarmConditionList_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a null value marks the binding as already released.
   */
  private AlarmCentralAlarmConditionList target;

  private View viewClickDone;

  public AlarmCentralAlarmConditionList_ViewBinding(final AlarmCentralAlarmConditionList target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is absent from
    // the layout or the view has a different type.
    target.rvZoneHomeList = Utils.findRequiredViewAsType(source, R.id.rvZoneHomeList, "field 'rvZoneHomeList'", RecyclerView.class);
    target.rvZoneNormalList = Utils.findRequiredViewAsType(source, R.id.rvZoneNormalList, "field 'rvZoneNormalList'", RecyclerView.class);
    target.rvZone24HourList = Utils.findRequiredViewAsType(source, R.id.rvZone24HourList, "field 'rvZone24HourList'", RecyclerView.class);
    target.txZoneHomeSection = Utils.findRequiredViewAsType(source, R.id.txZoneHomeSection, "field 'txZoneHomeSection'", TextView.class);
    target.txZoneNormalSection = Utils.findRequiredViewAsType(source, R.id.txZoneNormalSection, "field 'txZoneNormalSection'", TextView.class);
    target.txZone24HourSection = Utils.findRequiredViewAsType(source, R.id.txZone24HourSection, "field 'txZone24HourSection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txDone, "method 'clickDone'");
    viewClickDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDone();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmCentralAlarmConditionList target = this.target;
    // A second unbind throws here; the fragment's onDestroyView catches and ignores the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvZoneHomeList = null;
    target.rvZoneNormalList = null;
    target.rvZone24HourList = null;
    target.txZoneHomeSection = null;
    target.txZoneNormalSection = null;
    target.txZone24HourSection = null;

    // Removing the listener drops the anonymous class that holds the fragment, so the view no
    // longer references it.
    viewClickDone.setOnClickListener(null);
    viewClickDone = null;
  }
}
