/*
 * Connects the location-indication fragment's annotated fields to views in its inflated layout,
 * and routes taps on the next view to its next() method; unbind undoes both.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddStandAlone_LocationIndication_ViewBinding implements Unbinder {
  private AddStandAlone_LocationIndication target;

  private View nextButton;

  public AddStandAlone_LocationIndication_ViewBinding(final AddStandAlone_LocationIndication target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so the layout
    // must contain all four views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvLocationIndicationTitle = Utils.findRequiredViewAsType(source, R.id.addstandalone_locationindication_title_tv, "field 'tvLocationIndicationTitle'", TextView.class);
    target.ivLocationIndication = Utils.findRequiredViewAsType(source, R.id.addstandalone_locationindication_iv, "field 'ivLocationIndication'", ImageView.class);
    target.tvLocationIndication = Utils.findRequiredViewAsType(source, R.id.addstandalone_locationindication_tv, "field 'tvLocationIndication'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_tv, "method 'next'");
    nextButton = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap
    // navigates only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    AddStandAlone_LocationIndication target = this.target;
    // A second unbind throws; the fragment's onDestroyView catches this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvLocationIndicationTitle = null;
    target.ivLocationIndication = null;
    target.tvLocationIndication = null;

    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
