/*
 * Binds the AddGateway_SelectOtherWifi layout's views onto that fragment's fields and wires its
 * two buttons: tvNext calls onClick() and btnRefresh calls refresh(). Each lookup fails at once if
 * the id is missing or the view has the wrong type. The clickable views are kept here so unbind()
 * can detach their listeners, and unbind() may run only once.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddGateway_SelectOtherWifi_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(), which marks the bindings as cleared.
   */
  private AddGateway_SelectOtherWifi target;

  private View tvNextView;

  /**
   * btnRefresh has no field in the fragment, so this reference is the only way unbind() can reach
   * it.
   */
  private View refreshView;

  public AddGateway_SelectOtherWifi_ViewBinding(final AddGateway_SelectOtherWifi target,
      View source) {
    this.target = target;

    View view;
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    target.lvWifiList = Utils.findRequiredViewAsType(source, R.id.lvWifiList, "field 'lvWifiList'", ListView.class);
    target.tvCurrentSSID = Utils.findRequiredViewAsType(source, R.id.tvCurrentSSID, "field 'tvCurrentSSID'", TextView.class);
    target.rlSelectedWifi = Utils.findRequiredViewAsType(source, R.id.rlSelectedWifi, "field 'rlSelectedWifi'", RelativeLayout.class);
    // One lookup serves both the tvNext field and its click handler; the string appears in the
    // error if the id is absent.
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks makes only one
    // selectWifi call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // Only a listener is bound here; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.btnRefresh, "method 'refresh'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh();
      }
    });
  }

  @Override
  public void unbind() {
    AddGateway_SelectOtherWifi target = this.target;
    // A repeat call throws, and the fragment's onDestroyView catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLoading = null;
    target.lvWifiList = null;
    target.tvCurrentSSID = null;
    target.rlSelectedWifi = null;
    target.tvNext = null;

    // Removing the listeners releases the views' references to the fragment.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
