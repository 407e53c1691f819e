/*
 * Binds the single required videoPlayer view of IPCamFullscreenPlayer, failing if the layout lacks
 * it. On unbind it drops the target and nulls that field; a second unbind throws
 * IllegalStateException, which the fragment's onDestroyView catches.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IPCam.PagerFragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class IPCamFullscreenPlayer_ViewBinding implements Unbinder {
  private IPCamFullscreenPlayer target;

  public IPCamFullscreenPlayer_ViewBinding(IPCamFullscreenPlayer target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", EmptyControlVideo.class);
  }

  @Override
  public void unbind() {
    IPCamFullscreenPlayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
