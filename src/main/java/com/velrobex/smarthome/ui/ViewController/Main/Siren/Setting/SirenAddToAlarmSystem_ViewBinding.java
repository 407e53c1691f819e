/*
 * Connects SirenAddToAlarmSystem to its inflated layout with Butter Knife. The constructor looks
 * up the RecyclerView and the two buttons and routes their debounced clicks to cancel and
 * clickSave, and unbind clears these links.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Siren.Setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class SirenAddToAlarmSystem_ViewBinding implements Unbinder {
  private SirenAddToAlarmSystem target;

  /**
   * The button views are kept only so that unbind can remove their listeners.
   */
  private View cancelButton;

  private View saveButton;

  public SirenAddToAlarmSystem_ViewBinding(final SirenAddToAlarmSystem target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field or method in the quoted text if the
    // layout lacks the id.
    target.rvAlarmSystemList = Utils.findRequiredViewAsType(source, R.id.alarmCentralRecyclerView, "field 'rvAlarmSystemList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'cancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'clickSave'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    SirenAddToAlarmSystem target = this.target;
    // Nulling target first makes any second unbind throw, which the fragment's onDestroyView
    // catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAlarmSystemList = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
