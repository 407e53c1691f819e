/*
 * Binds the AddGateway_RegionNaming layout's views onto that fragment's fields and routes clicks
 * on both tvNext and tvNextGray to the fragment's next() method. The constructor looks up each
 * view by id in source and fails if one is missing or has the wrong type. The two clickable views
 * are also kept here, so unbind() can detach their listeners after it has nulled the fragment's
 * fields. unbind() works only once.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddGateway_RegionNaming_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value marks the bindings as already cleared.
   */
  private AddGateway_RegionNaming target;

  /**
   * Kept separately from target.tvNext because unbind() nulls the fragment field but still needs
   * this view to remove its listener.
   */
  private View tvNextView;

  private View tvNextGrayView;

  public AddGateway_RegionNaming_ViewBinding(final AddGateway_RegionNaming target, View source) {
    this.target = target;

    View view;
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tvCityName, "field 'tvCityName'", TextView.class);
    target.etNewRegionName = Utils.findRequiredViewAsType(source, R.id.etNewRegionName, "field 'etNewRegionName'", EditText.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tvDetails, "field 'tvDetails'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Looked up as a plain View first because this one view serves both as a field and as a click
    // source; the string names both in the error that is thrown if the id is absent.
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks calls next() only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    // The gray variant calls the same next() handler, so a click on either view takes the same
    // path.
    view = Utils.findRequiredView(source, R.id.tvNextGray, "field 'tvNextGray' and method 'next'");
    target.tvNextGray = Utils.castView(view, R.id.tvNextGray, "field 'tvNextGray'", TextView.class);
    tvNextGrayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    AddGateway_RegionNaming target = this.target;
    // A second unbind() throws here; the fragments that own these bindings catch this
    // IllegalStateException in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCityName = null;
    target.etNewRegionName = null;
    target.tvDetails = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.tvNextGray = null;

    // Listeners are removed so the views no longer hold a reference back to the fragment through
    // the anonymous listener.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvNextGrayView.setOnClickListener(null);
    tvNextGrayView = null;
  }
}
