/*
 * Connects the region fragment's detail text and region list to its layout and routes Next clicks
 * to next(). unbind() nulls both fields, removes the listener, and throws if it is called again.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_SelectRegion_ViewBinding implements Unbinder {
  private AddPeripheral_SelectRegion target;

  private View nextView;

  public AddPeripheral_SelectRegion_ViewBinding(final AddPeripheral_SelectRegion target,
      View source) {
    this.target = target;

    View view;
    target.tvPeripheralDetail = Utils.findRequiredViewAsType(source, R.id.tvPeripheralDetail, "field 'tvPeripheralDetail'", TextView.class);
    target.mRegionList = Utils.findRequiredViewAsType(source, R.id.regionList, "field 'mRegionList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'next'");
    nextView = view;
    // The debouncing listener ignores quick repeated taps, so next() runs once for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    AddPeripheral_SelectRegion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPeripheralDetail = null;
    target.mRegionList = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
