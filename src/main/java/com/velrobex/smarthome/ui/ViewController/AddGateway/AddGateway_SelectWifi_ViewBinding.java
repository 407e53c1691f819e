/*
 * Binds the AddGateway_SelectWifi layout's views onto that fragment's fields and wires two clicks:
 * tvNext calls next() and tvAnotherWifi calls showAnotherWifi(). A missing or wrongly typed view
 * makes the lookup fail at once. The clickable views are kept so unbind() can detach their
 * listeners, and unbind() may run only once.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddGateway_SelectWifi_ViewBinding implements Unbinder {
  private AddGateway_SelectWifi target;

  /**
   * Holds the tvNext view, which the fragment knows as tvConfirm, so its listener can be removed
   * in unbind().
   */
  private View tvConfirmView;

  private View showAnotherWifiView;

  public AddGateway_SelectWifi_ViewBinding(final AddGateway_SelectWifi target, View source) {
    this.target = target;

    View view;
    target.tvWifiNow = Utils.findRequiredViewAsType(source, R.id.tvWifiNow, "field 'tvWifiNow'", TextView.class);
    // The R.id.tvNext view fills the tvConfirm field and also carries the next() listener.
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvConfirm' and method 'next'");
    target.tvConfirm = Utils.castView(view, R.id.tvNext, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    target.tvPairCheck = Utils.findRequiredViewAsType(source, R.id.tvPairCheck, "field 'tvPairCheck'", TextView.class);
    // tvAnotherWifi has no fragment field; only its listener is bound, so this view reference is
    // kept for unbind().
    view = Utils.findRequiredView(source, R.id.tvAnotherWifi, "method 'showAnotherWifi'");
    showAnotherWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAnotherWifi();
      }
    });
  }

  @Override
  public void unbind() {
    AddGateway_SelectWifi target = this.target;
    // A repeat call throws, and the fragment's onDestroyView catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWifiNow = null;
    target.tvConfirm = null;
    target.tvPairCheck = null;

    // Detaching the listeners drops the views' references to the fragment.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    showAnotherWifiView.setOnClickListener(null);
    showAnotherWifiView = null;
  }
}
