/*
 * Binds Setting_Support to its view through ButterKnife. The constructor finds the four required
 * AutofitTextViews by id in the inflated view and assigns them to the fragment's fields. unbind()
 * nulls those fields once and throws IllegalStateException if it is called again.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class Setting_Support_ViewBinding implements Unbinder {
  private Setting_Support target;

  public Setting_Support_ViewBinding(Setting_Support target, View source) {
    this.target = target;

    // A missing id, or a view of another type, fails here with an exception that names the quoted
    // field.
    target.tvSupportD1 = Utils.findRequiredViewAsType(source, R.id.tv_support_d1, "field 'tvSupportD1'", AutofitTextView.class);
    target.tvSupportD2 = Utils.findRequiredViewAsType(source, R.id.tv_support_d2, "field 'tvSupportD2'", AutofitTextView.class);
    target.tvSupportD3 = Utils.findRequiredViewAsType(source, R.id.tv_support_d3, "field 'tvSupportD3'", AutofitTextView.class);
    target.tvSupportD4 = Utils.findRequiredViewAsType(source, R.id.tv_support_d4, "field 'tvSupportD4'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
    Setting_Support target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSupportD1 = null;
    target.tvSupportD2 = null;
    target.tvSupportD3 = null;
    target.tvSupportD4 = null;
  }
}
