/*
 * Binds the five views of an AlarmCentralRemoteKeyList by id from the given root into the
 * fragment's fields, and unbind sets them all back to null. No click listeners are attached here,
 * so unbind only has fields to clear.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralRemoteKeyList_ViewBinding implements Unbinder {
  private AlarmCentralRemoteKeyList target;

  @UiThread
  public AlarmCentralRemoteKeyList_ViewBinding(AlarmCentralRemoteKeyList target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view is not of the requested
    // class.
    target.rvRemoteKeyList = Utils.findRequiredViewAsType(source, R.id.rvRemoteKeyList, "field 'rvRemoteKeyList'", RecyclerView.class);
    target.ivRemoteKeySettingDone = Utils.findRequiredViewAsType(source, R.id.ivRemoteKeySettingDone, "field 'ivRemoteKeySettingDone'", ImageView.class);
    target.tvRemoteKeySettingCancel = Utils.findRequiredViewAsType(source, R.id.tvRemoteKeySettingCancel, "field 'tvRemoteKeySettingCancel'", AutofitTextView.class);
    target.tvRemoteKeySettingEdit = Utils.findRequiredViewAsType(source, R.id.tvRemoteKeySettingEdit, "field 'tvRemoteKeySettingEdit'", AutofitTextView.class);
    target.tvRemoteKeySettingAdd = Utils.findRequiredViewAsType(source, R.id.tvRemoteKeySettingAdd, "field 'tvRemoteKeySettingAdd'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
    AlarmCentralRemoteKeyList target = this.target;
    // A second call finds target already null and throws IllegalStateException, which
    // AlarmCentralRemoteKeyList.onDestroyView catches and ignores.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRemoteKeyList = null;
    target.ivRemoteKeySettingDone = null;
    target.tvRemoteKeySettingCancel = null;
    target.tvRemoteKeySettingEdit = null;
    target.tvRemoteKeySettingAdd = null;
  }
}
