/*
 * Connects the siren add-device fragment to its layout. It stores the list and the save button in
 * the fragment's fields and routes taps on save and cancel to clickSave and clickCancel. Both
 * listeners are debounced, so rapid repeated taps collapse into one call. unbind clears the fields
 * and removes both listeners.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralSirenAddDevice_ViewBinding implements Unbinder {
  private AlarmCentralSirenAddDevice target;

  /**
   * Kept only so unbind can remove the listener; the cancel view has no fragment field.
   */
  private View saveView;

  private View cancelView;

  public AlarmCentralSirenAddDevice_ViewBinding(final AlarmCentralSirenAddDevice target,
      View source) {
    this.target = target;

    View view;
    target.rvSirenList = Utils.findRequiredViewAsType(source, R.id.rv_siren_list, "field 'rvSirenList'", RecyclerView.class);
    // The save view is both a field and a click target, so it is found once, then cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_siren_setting_save, "field 'tvSirenSettingSave' and method 'clickSave'");
    target.tvSirenSettingSave = Utils.castView(view, R.id.tv_siren_setting_save, "field 'tvSirenSettingSave'", AutofitTextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_siren_setting_cancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmCentralSirenAddDevice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSirenList = null;
    target.tvSirenSettingSave = null;

    // Removing the listeners stops a tap after unbind from calling into the fragment; a second
    // unbind throws before reaching here.
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
