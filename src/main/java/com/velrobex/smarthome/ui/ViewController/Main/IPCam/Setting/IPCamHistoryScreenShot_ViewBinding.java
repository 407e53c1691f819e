/*
 * Binds the views and the back-button click of IPCamHistoryScreenShot. The constructor looks up
 * the three required views by id, stores them in the fragment's fields and routes debounced clicks
 * of the title-bar button to onViewClicked. unbind clears those fields and the listener, and a
 * second call throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class IPCamHistoryScreenShot_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private IPCamHistoryScreenShot target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View leftTitleButton;

  @UiThread
  public IPCamHistoryScreenShot_ViewBinding(IPCamHistoryScreenShot target, View source) {
    this.target = target;

    View view;
    // The find calls throw IllegalStateException, naming the field, when the view is absent or has
    // another type.
    target.mTvIPCamHistoryHeader = Utils.findRequiredViewAsType(source, R.id.tv_ipcam_history_header, "field 'mTvIPCamHistoryHeader'", AutofitTextView.class);
    target.mRvScreenShotList = Utils.findRequiredViewAsType(source, R.id.rv_screen_shot_list, "field 'mRvScreenShotList'", RecyclerView.class);
    target.mTvFooter = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'mTvFooter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_content_left_title, "method 'onViewClicked'");
    leftTitleButton = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so one burst of taps calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IPCamHistoryScreenShot target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so the binding counts as released even if a
    // later step fails.
    this.target = null;

    target.mTvIPCamHistoryHeader = null;
    target.mRvScreenShotList = null;
    target.mTvFooter = null;

    leftTitleButton.setOnClickListener(null);
    leftTitleButton = null;
  }
}
