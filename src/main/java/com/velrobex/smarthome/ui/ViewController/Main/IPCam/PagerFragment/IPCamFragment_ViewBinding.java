/*
 * Binds IPCamFragment to its view. Each required child is looked up in source, cast to its field
 * type and assigned. The play, settings and expand views get debounced click listeners that call
 * clickPlay, clickSetting and expand. unbind reverses this: it nulls the fragment's view fields
 * and removes the listeners, and it throws if called a second time.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IPCam.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class IPCamFragment_ViewBinding implements Unbinder {
  private IPCamFragment target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View videoButtonView;

  private View settingView;

  private View expandView;

  public IPCamFragment_ViewBinding(final IPCamFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, using the description string, if the id is missing from the layout.
    // The same view then serves both as the field and as the click target.
    view = Utils.findRequiredView(source, R.id.ivVideoButton, "field 'ivVideoButton' and method 'clickPlay'");
    target.ivVideoButton = Utils.castView(view, R.id.ivVideoButton, "field 'ivVideoButton'", ImageView.class);
    videoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlay();
      }
    });
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", EmptyControlVideo.class);
    target.vIPCamMask = Utils.findRequiredView(source, R.id.vIPCamMask, "field 'vIPCamMask'");
    target.pbIPCamLoading = Utils.findRequiredViewAsType(source, R.id.pbIPCamLoading, "field 'pbIPCamLoading'", ProgressBar.class);
    target.tvIPCamName = Utils.findRequiredViewAsType(source, R.id.tvIPCamName, "field 'tvIPCamName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivIPCamSetting, "field 'ivIPCamSetting' and method 'clickSetting'");
    target.ivIPCamSetting = Utils.castView(view, R.id.ivIPCamSetting, "field 'ivIPCamSetting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting();
      }
    });
    target.ivIPCamBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.ivIPCamBatteryIndicator, "field 'ivIPCamBatteryIndicator'", ImageView.class);
    // The expand view has no field on the fragment; it is only wired to expand().
    view = Utils.findRequiredView(source, R.id.expand, "method 'expand'");
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expand();
      }
    });
  }

  @Override
  public void unbind() {
    IPCamFragment target = this.target;
    // A second unbind finds target null and throws; IPCamFullscreenPlayer catches the same
    // exception from its own binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoButton = null;
    target.videoPlayer = null;
    target.vIPCamMask = null;
    target.pbIPCamLoading = null;
    target.tvIPCamName = null;
    target.ivIPCamSetting = null;
    target.ivIPCamBatteryIndicator = null;

    // Clearing the listeners means the views no longer hold the anonymous listeners, which refer
    // to the fragment.
    videoButtonView.setOnClickListener(null);
    videoButtonView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    expandView.setOnClickListener(null);
    expandView = null;
  }
}
