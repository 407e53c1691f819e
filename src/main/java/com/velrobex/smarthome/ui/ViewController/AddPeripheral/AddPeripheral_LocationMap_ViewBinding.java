/*
 * Binds the location-map fragment's text views, edit field and the two Next buttons to their
 * layout views, and routes active Next clicks to next(); unbind clears all of them.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_LocationMap_ViewBinding implements Unbinder {
  private AddPeripheral_LocationMap target;

  private View viewTvNext;

  public AddPeripheral_LocationMap_ViewBinding(final AddPeripheral_LocationMap target, View source) {
    this.target = target;

    View view;
    // Each lookup is a required binding; ButterKnife throws if the id is missing or has a
    // different view type.
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tvCityName, "field 'tvCityName'", TextView.class);
    target.etNewRegionName = Utils.findRequiredViewAsType(source, R.id.etNewRegionName, "field 'etNewRegionName'", EditText.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tvDetails, "field 'tvDetails'", TextView.class);
    // The field tvTitle is bound to the view with id tvLocationTitle.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvLocationTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    // Only the active Next button gets a click listener; tvNextGray, bound below, has none.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    target.tvNextGray = Utils.findRequiredViewAsType(source, R.id.tvNextGray, "field 'tvNextGray'", TextView.class);
  }

  @Override
  public void unbind() {
    AddPeripheral_LocationMap target = this.target;
    // Clearing target first makes a second unbind throw; the fragment catches that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCityName = null;
    target.etNewRegionName = null;
    target.tvDetails = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.tvNextGray = null;

    // Detaches the click listener so the Next view no longer calls into the fragment.
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
  }
}
