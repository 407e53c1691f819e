/*
 * ButterKnife binding for the add-device fragment. It fills the three list fields from the
 * inflated view and routes the cancel and save buttons to clickCancel and clickSave. It keeps
 * those two button views so that unbind can detach their listeners and clear the fields.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AlarmCentralDelayTimeSettingWhiteListAddDevice_ViewBinding implements Unbinder {
  private AlarmCentralDelayTimeSettingWhiteListAddDevice target;

  /**
   * Held only so that unbind can remove the click listener it set.
   */
  private View view2131297871;

  private View view2131297873;

  public AlarmCentralDelayTimeSettingWhiteListAddDevice_ViewBinding(
      final AlarmCentralDelayTimeSettingWhiteListAddDevice target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the view by id and casts it to RecyclerView; a missing id makes binding
    // throw.
    target.rvDoorList = Utils.findRequiredViewAsType(source, R.id.rv_door_list, "field 'rvDoorList'", RecyclerView.class);
    target.rvMotionList = Utils.findRequiredViewAsType(source, R.id.rv_motion_list, "field 'rvMotionList'", RecyclerView.class);
    target.rvShockList = Utils.findRequiredViewAsType(source, R.id.rv_shock_list, "field 'rvShockList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delay_time_setting_cancel, "method 'clickCancel'");
    view2131297871 = view;
    // Clicks go through ButterKnife's debouncing listener before reaching clickCancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_save_btn, "method 'clickSave'");
    view2131297873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmCentralDelayTimeSettingWhiteListAddDevice target = this.target;
    // Unbinding a second time throws because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDoorList = null;
    target.rvMotionList = null;
    target.rvShockList = null;

    view2131297871.setOnClickListener(null);
    view2131297871 = null;
    view2131297873.setOnClickListener(null);
    view2131297873 = null;
  }
}
