/*
 * Fills a WifilistAdapter.ViewHolder with the SSID label and the security icon of one list row,
 * and nulls both again on unbind. A second unbind throws because target is already cleared.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class WifilistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WifilistAdapter.ViewHolder target;

  public WifilistAdapter$ViewHolder_ViewBinding(WifilistAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout lacks either id or holds a view of another type.
    target.tvSSID = Utils.findRequiredViewAsType(source, R.id.tv_wifi_list_item_ssid, "field 'tvSSID'", TextView.class);
    target.ivSecurity = Utils.findRequiredViewAsType(source, R.id.iv_wifi_list_item_security, "field 'ivSecurity'", ImageView.class);
  }

  @Override
  public void unbind() {
    WifilistAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSSID = null;
    target.ivSecurity = null;
  }
}
