/*
 * Connects an AlarmCentralRemoteKeyAddDevice to its inflated layout. The constructor finds the
 * list and save views under the given root, writes them into the target's fields, and attaches
 * click listeners that forward to the target's clickSave and clickCancel. The two clicked views
 * are also kept here so that unbind can remove their listeners after clearing the target's fields,
 * and a second unbind throws.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralRemoteKeyAddDevice_ViewBinding implements Unbinder {
  private AlarmCentralRemoteKeyAddDevice target;

  private View view2131298096;

  private View view2131298094;

  @UiThread
  public AlarmCentralRemoteKeyAddDevice_ViewBinding(final AlarmCentralRemoteKeyAddDevice target,
      View source) {
    this.target = target;

    View view;
    target.rvRemoteKeyList = Utils.findRequiredViewAsType(source, R.id.rvRemoteKeyList, "field 'rvRemoteKeyList'", RecyclerView.class);
    // One lookup serves both the field and the click handler, and the description string names
    // them in the exception raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tvRemoteKeySettingSave, "field 'tvRemoteKeySettingSave' and method 'clickSave'");
    target.tvRemoteKeySettingSave = Utils.castView(view, R.id.tvRemoteKeySettingSave, "field 'tvRemoteKeySettingSave'", AutofitTextView.class);
    view2131298096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    // The cancel view is only a click source, so it is not written into the target.
    view = Utils.findRequiredView(source, R.id.tvRemoteKeySettingCancel, "method 'clickCancel'");
    view2131298094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmCentralRemoteKeyAddDevice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRemoteKeyList = null;
    target.tvRemoteKeySettingSave = null;

    // Removing the listeners drops their references to the target, whose fields were already
    // nulled above.
    view2131298096.setOnClickListener(null);
    view2131298096 = null;
    view2131298094.setOnClickListener(null);
    view2131298094 = null;
  }
}
