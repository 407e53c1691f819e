/*
 * Generated ButterKnife binding reached by the ButterKnife.bind call in
 * ConditionJobListAdapter.ViewHolder. The constructor finds the row's description text and remind
 * icon and assigns them to the holder, and throws if either id is missing or has the wrong type.
 * unbind nulls both fields once.
 */
package com.velrobex.smarthome.ui.ViewController.SmartLink;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.ui.R;

public class ConditionJobListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConditionJobListAdapter.ViewHolder target;

  public ConditionJobListAdapter$ViewHolder_ViewBinding(ConditionJobListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvConditionDesc = Utils.findRequiredViewAsType(source, R.id.tv_condition_desc, "field 'tvConditionDesc'", TextView.class);
    target.ivConditionRemind = Utils.findRequiredViewAsType(source, R.id.iv_condition_remind, "field 'ivConditionRemind'", ImageView.class);
  }

  @Override
  public void unbind() {
    ConditionJobListAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of quietly repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConditionDesc = null;
    target.ivConditionRemind = null;
  }
}
