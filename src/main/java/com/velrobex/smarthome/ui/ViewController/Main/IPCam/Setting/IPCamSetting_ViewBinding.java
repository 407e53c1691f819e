/*
 * Binds the views of an IPCamSetting screen to that object's fields and sends clicks on three of
 * those views to its methods. The constructor looks up each view in the given root, assigns it to
 * the target and attaches the click listeners. unbind later clears the fields and listeners, and
 * it can run only once, because the first call nulls the target reference.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKNumberPickerLayout;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;

public class IPCamSetting_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields it clears. It is null after unbind, and that null is
   * how a second unbind is detected.
   */
  private IPCamSetting target;

  /**
   * Each stored view has a click listener attached, and is kept so that unbind can detach that
   * listener.
   */
  private View viewTriggerRecord;

  private View viewSettingSave;

  private View viewSettingCancel;

  public IPCamSetting_ViewBinding(final IPCamSetting target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing from the
    // layout or the view has a different type, so layout edits must keep these ids and types.
    target.npIPCamBitRate = Utils.findRequiredViewAsType(source, R.id.npIPCamBitRate, "field 'npIPCamBitRate'", DKNumberPickerLayout.class);
    target.npIPCamFPS = Utils.findRequiredViewAsType(source, R.id.npIPCamFPS, "field 'npIPCamFPS'", DKNumberPickerLayout.class);
    view = Utils.findRequiredView(source, R.id.triggerRecord, "field 'triggerRecord' and method 'history'");
    target.triggerRecord = Utils.castView(view, R.id.triggerRecord, "field 'triggerRecord'", TextView.class);
    viewTriggerRecord = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap calls history only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.history();
      }
    });
    target.swEnableUpsideDown = Utils.findRequiredViewAsType(source, R.id.swEnableUpsideDown, "field 'swEnableUpsideDown'", DKSwitchLayout.class);
    target.swEnableIPCamMotionDetection = Utils.findRequiredViewAsType(source, R.id.swEnableIPCamMotionDetection, "field 'swEnableIPCamMotionDetection'", DKSwitchLayout.class);
    target.npIPCamMotionDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.npIPCamMotionDetectionSensitivity, "field 'npIPCamMotionDetectionSensitivity'", DKNumberPickerLayout.class);
    target.tvIPCamMotionDetectionFooter = Utils.findRequiredViewAsType(source, R.id.tvIPCamMotionDetectionFooter, "field 'tvIPCamMotionDetectionFooter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvIPCamSettingSave, "field 'tvIPCamSettingSave' and method 'onSaveClicked'");
    target.tvIPCamSettingSave = Utils.castView(view, R.id.tvIPCamSettingSave, "field 'tvIPCamSettingSave'", TextView.class);
    viewSettingSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    target.vDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
    // The cancel view is looked up only for its click and is not stored on the target.
    view = Utils.findRequiredView(source, R.id.tvIPCamSettingCancel, "method 'onCancel'");
    viewSettingCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    IPCamSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so a repeated call hits the check above
    // and throws instead of touching stale views.
    this.target = null;

    target.npIPCamBitRate = null;
    target.npIPCamFPS = null;
    target.triggerRecord = null;
    target.swEnableUpsideDown = null;
    target.swEnableIPCamMotionDetection = null;
    target.npIPCamMotionDetectionSensitivity = null;
    target.tvIPCamMotionDetectionFooter = null;
    target.tvIPCamSettingSave = null;
    target.vDivider = null;

    // The anonymous listeners capture the target, so removing them stops the views from holding
    // it.
    viewTriggerRecord.setOnClickListener(null);
    viewTriggerRecord = null;
    viewSettingSave.setOnClickListener(null);
    viewSettingSave = null;
    viewSettingCancel.setOnClickListener(null);
    viewSettingCancel = null;
  }
}
