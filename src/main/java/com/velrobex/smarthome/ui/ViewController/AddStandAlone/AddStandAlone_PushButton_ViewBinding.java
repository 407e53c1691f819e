/*
 * Fills the push-button fragment's four view fields from its inflated layout, and clears them
 * again on unbind.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddStandAlone_PushButton_ViewBinding implements Unbinder {
  private AddStandAlone_PushButton target;

  public AddStandAlone_PushButton_ViewBinding(AddStandAlone_PushButton target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.ivPushButton = Utils.findRequiredViewAsType(source, R.id.addstandalone_pushbutton_iv, "field 'ivPushButton'", ImageView.class);
    target.tvPushButton = Utils.findRequiredViewAsType(source, R.id.addstandalone_pushbutton_pushbutton_tv, "field 'tvPushButton'", TextView.class);
    target.tvDescTitle = Utils.findRequiredViewAsType(source, R.id.addstandalone_pushbutton_desc_title_tv, "field 'tvDescTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AddStandAlone_PushButton target = this.target;
    // Clearing target first makes a second unbind throw, which the fragment catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so they must not be used once onDestroyView
    // has run.
    target.tvTitle = null;
    target.ivPushButton = null;
    target.tvPushButton = null;
    target.tvDescTitle = null;
  }
}
