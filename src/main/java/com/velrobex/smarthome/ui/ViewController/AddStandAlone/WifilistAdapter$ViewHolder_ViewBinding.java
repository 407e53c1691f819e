/*
 * Binds the SSID text and the security icon of a single Wi-Fi list row to a
 * WifilistAdapter.ViewHolder, and nulls them again in unbind.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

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

    // Throws IllegalStateException if the row layout lacks either id or holds a view of another
    // type.
    target.tvSSID = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSSID'", TextView.class);
    target.ivSecurity = Utils.findRequiredViewAsType(source, R.id.iv_security, "field 'ivSecurity'", ImageView.class);
  }

  @Override
  public void unbind() {
    WifilistAdapter.ViewHolder target = this.target;
    // A repeated unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSSID = null;
    target.ivSecurity = null;
  }
}
