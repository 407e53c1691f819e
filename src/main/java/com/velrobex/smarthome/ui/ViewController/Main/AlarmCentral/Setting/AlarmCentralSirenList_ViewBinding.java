/*
 * Stores the siren list fragment's list, done icon and its cancel, edit and add buttons in the
 * fragment's fields, and nulls them on unbind. Each lookup fails with an IllegalStateException
 * naming the field if the layout lacks the id or the view has another type. No click listeners are
 * set, so unbind only clears fields.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralSirenList_ViewBinding implements Unbinder {
  private AlarmCentralSirenList target;

  public AlarmCentralSirenList_ViewBinding(AlarmCentralSirenList target, View source) {
    this.target = target;

    target.rvSirenList = Utils.findRequiredViewAsType(source, R.id.rv_siren_list, "field 'rvSirenList'", RecyclerView.class);
    target.ivSirenSettingDone = Utils.findRequiredViewAsType(source, R.id.iv_siren_setting_done, "field 'ivSirenSettingDone'", ImageView.class);
    target.tvSirenSettingCancel = Utils.findRequiredViewAsType(source, R.id.tv_siren_setting_cancel, "field 'tvSirenSettingCancel'", AutofitTextView.class);
    target.tvSirenSettingEdit = Utils.findRequiredViewAsType(source, R.id.tv_siren_setting_edit, "field 'tvSirenSettingEdit'", AutofitTextView.class);
    target.tvSirenSettingAdd = Utils.findRequiredViewAsType(source, R.id.tv_siren_setting_add, "field 'tvSirenSettingAdd'", AutofitTextView.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null; the fragment
   * catches it in onDestroyView.
   */
  @Override
  public void unbind() {
    AlarmCentralSirenList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSirenList = null;
    target.ivSirenSettingDone = null;
    target.tvSirenSettingCancel = null;
    target.tvSirenSettingEdit = null;
    target.tvSirenSettingAdd = null;
  }
}
