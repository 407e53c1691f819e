/*
 * Connects the naming fragment to its layout. The constructor finds four views by id, stores them
 * in the fragment's fields, and routes clicks on both Next labels to next(); unbind undoes all of
 * this. A second unbind throws IllegalStateException, which the fragment's onDestroyView catches.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddGateway_GatewayNaming_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value is what makes a second unbind throw.
   */
  private AddGateway_GatewayNaming target;

  private View tvNextView;
  private View tvNextGrayView;

  public AddGateway_GatewayNaming_ViewBinding(final AddGateway_GatewayNaming target, View source) {
    this.target = target;

    target.tvRenameTitle = Utils.findRequiredViewAsType(source, R.id.tvRenameTitle, "field 'tvRenameTitle'", TextView.class);
    target.etGatewayName = Utils.findRequiredViewAsType(source, R.id.etGatewayName, "field 'etGatewayName'", EditText.class);
    View view;
    // The description string is used in the error raised when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls next() only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNextGray, "field 'tvNextGray' and method 'next'");
    target.tvNextGray = Utils.castView(view, R.id.tvNextGray, "field 'tvNextGray'", TextView.class);
    tvNextGrayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    AddGateway_GatewayNaming target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvRenameTitle = null;
    target.etGatewayName = null;
    target.tvNext = null;
    target.tvNextGray = null;

    // The listeners are cleared through the views saved in this object, because the fragment's
    // fields were already set to null above.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvNextGrayView.setOnClickListener(null);
    tvNextGrayView = null;
  }
}
