/*
 * Generated ButterKnife binding for ExecutionJobListAdapter.ViewHolder. The constructor assigns
 * the row's description TextView and throws if it is missing. unbind clears the field and the
 * target, so a second call throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.SmartLink;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.ui.R;

public class ExecutionJobListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExecutionJobListAdapter.ViewHolder target;

  public ExecutionJobListAdapter$ViewHolder_ViewBinding(ExecutionJobListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvExecutionDesc = Utils.findRequiredViewAsType(source, R.id.tv_execution_desc, "field 'tvExecutionDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    ExecutionJobListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExecutionDesc = null;
  }
}
