/*
 * Wires the six view fields of a SmartLinkAdapter row holder to widgets in an inflated row, then
 * clears them again. The constructor fills the holder's fields from the source view. unbind
 * releases them and may run only once per binding.
 */
package com.velrobex.smarthome.ui.ViewController.SmartLink;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class SmartLinkAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SmartLinkAdapter.ViewHolder target;

  public SmartLinkAdapter$ViewHolder_ViewBinding(SmartLinkAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a row layout must keep all six ids with these widget types.
    target.ivCondition = Utils.findRequiredViewAsType(source, R.id.iv_condition, "field 'ivCondition'", ImageView.class);
    target.ivThen = Utils.findRequiredViewAsType(source, R.id.iv_then, "field 'ivThen'", ImageView.class);
    target.ivExecution = Utils.findRequiredViewAsType(source, R.id.iv_execution, "field 'ivExecution'", ImageView.class);
    target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
    target.tvExecution = Utils.findRequiredViewAsType(source, R.id.tv_execution, "field 'tvExecution'", TextView.class);
    target.rlSmartLinkItem = Utils.findRequiredViewAsType(source, R.id.rl_smartlink_item, "field 'rlSmartLinkItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SmartLinkAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCondition = null;
    target.ivThen = null;
    target.ivExecution = null;
    target.tvCondition = null;
    target.tvExecution = null;
    target.rlSmartLinkItem = null;
  }
}
