/*
 * Binds the views of the unbind-device settings screen to fields of
 * AlarmCentralUnbindDeviceSetting and routes four clicks to its methods. The constructor looks up
 * each view by id in the inflated source view, casts it to the field's type and wires a debouncing
 * click listener where one is needed. unbind later undoes exactly those assignments. Each binding
 * serves one target and can be unbound only once.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.SwitchWidget;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralUnbindDeviceSetting_ViewBinding implements Unbinder {
  private AlarmCentralUnbindDeviceSetting target;

  private View findMeView;

  private View zoneView;

  private View cancelView;

  private View addView;

  /**
   * Every lookup is required, so a layout missing any of these ids makes construction fail rather
   * than leave a field null.
   */
  public AlarmCentralUnbindDeviceSetting_ViewBinding(final AlarmCentralUnbindDeviceSetting target,
      View source) {
    this.target = target;

    View view;
    target.npZonePicker = Utils.findRequiredViewAsType(source, R.id.npZonePicker, "field 'npZonePicker'", NumberPicker.class);
    target.tvZone = Utils.findRequiredViewAsType(source, R.id.tvZone, "field 'tvZone'", AutofitTextView.class);
    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.etDeviceName, "field 'etDeviceName'", EditText.class);
    // ivFindMe is both a field and a click source, so the view is fetched once untyped, cast for
    // the field and kept as findMeView for unbinding.
    view = Utils.findRequiredView(source, R.id.ivFindMe, "field 'ivFindMe' and method 'findMe'");
    target.ivFindMe = Utils.castView(view, R.id.ivFindMe, "field 'ivFindMe'", ImageView.class);
    findMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.findMe();
      }
    });
    target.tvFindMe = Utils.findRequiredViewAsType(source, R.id.tvFindMe, "field 'tvFindMe'", TextView.class);
    target.mSwSetArmDelayTime = Utils.findRequiredViewAsType(source, R.id.chkSetArmDelayTime, "field 'mSwSetArmDelayTime'", SwitchWidget.class);
    target.mSwSetDisarmDelayTime = Utils.findRequiredViewAsType(source, R.id.chkSetDisarmDelayTime, "field 'mSwSetDisarmDelayTime'", SwitchWidget.class);
    target.mSwSetHomeDelayTime = Utils.findRequiredViewAsType(source, R.id.chkSetHomeDelayTime, "field 'mSwSetHomeDelayTime'", SwitchWidget.class);
    target.mRlContainerMain = Utils.findRequiredViewAsType(source, R.id.rlContainerMain, "field 'mRlContainerMain'", PercentRelativeLayout.class);
    // The zone, cancel and add views only get listeners; they are held just so unbind can remove
    // those listeners.
    view = Utils.findRequiredView(source, R.id.zone, "method 'clickZone'");
    zoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickZone();
      }
    });
    view = Utils.findRequiredView(source, R.id.bCancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.bAdd, "method 'add'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add();
      }
    });
  }

  /**
   * Clears this.target before anything else, so a second call sees null and throws instead of
   * touching the fields twice. Fields on the target are nulled and each click listener is removed,
   * so neither the views nor the target stay reachable through this binding.
   */
  @Override
  public void unbind() {
    AlarmCentralUnbindDeviceSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.npZonePicker = null;
    target.tvZone = null;
    target.etDeviceName = null;
    target.ivFindMe = null;
    target.tvFindMe = null;
    target.mSwSetArmDelayTime = null;
    target.mSwSetDisarmDelayTime = null;
    target.mSwSetHomeDelayTime = null;
    target.mRlContainerMain = null;

    findMeView.setOnClickListener(null);
    findMeView = null;
    zoneView.setOnClickListener(null);
    zoneView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
