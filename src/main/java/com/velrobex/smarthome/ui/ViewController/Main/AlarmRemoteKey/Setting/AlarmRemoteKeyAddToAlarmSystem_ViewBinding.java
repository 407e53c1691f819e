/*
 * Connects the alarm-system picker fragment to its layout by looking up the list and the cancel
 * and save views. It stores the list in the fragment's field and routes clicks to cancel and
 * clickSave through debouncing listeners. unbind undoes all of this once; a second call throws
 * IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmRemoteKey.Setting;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AlarmRemoteKeyAddToAlarmSystem_ViewBinding implements Unbinder {
  private AlarmRemoteKeyAddToAlarmSystem target;

  private View viewCancel;

  private View viewSave;

  @UiThread
  public AlarmRemoteKeyAddToAlarmSystem_ViewBinding(final AlarmRemoteKeyAddToAlarmSystem target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from the inflated layout.
    target.rvAlarmSystemList = Utils.findRequiredViewAsType(source, R.id.rv_alarm_system_list, "field 'rvAlarmSystemList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'clickSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmRemoteKeyAddToAlarmSystem target = this.target;
    // Guards against a double unbind; the fragment's onDestroyView catches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAlarmSystemList = null;

    // Clearing the listeners stops the views from holding a reference to the fragment.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
