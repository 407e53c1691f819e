/*
 * Binds the views and the two button clicks of IPCamHistory. The constructor stores the header,
 * the event list and the footer in the target's fields. It routes debounced clicks of the
 * title-bar button to onViewClicked and of the right-hand button to downloadAll. unbind nulls the
 * fields and both listeners, and calling it twice throws IllegalStateException.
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

public class IPCamHistory_ViewBinding implements Unbinder {
  private IPCamHistory target;

  /**
   * Each button reference is held so unbind can detach its listener.
   */
  private View leftTitleButton;

  private View rightButton;

  @UiThread
  public IPCamHistory_ViewBinding(IPCamHistory target, View source) {
    this.target = target;

    View view;
    target.mTvIPCamHistoryHeader = Utils.findRequiredViewAsType(source, R.id.tv_ipcam_history_header, "field 'mTvIPCamHistoryHeader'", AutofitTextView.class);
    target.mRvEventList = Utils.findRequiredViewAsType(source, R.id.rv_event_list, "field 'mRvEventList'", RecyclerView.class);
    target.mTvFooter = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'mTvFooter'", TextView.class);
    // The local variable is reused for both buttons, so each reference is copied to its own field
    // before the variable is reassigned.
    view = Utils.findRequiredView(source, R.id.btn_content_left_title, "method 'onViewClicked'");
    leftTitleButton = view;
    // Debounced listeners drop quick repeat taps, so one burst reaches the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_content_right, "method 'downloadAll'");
    rightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IPCamHistory target = this.target;
    // The null target marks an already released binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvIPCamHistoryHeader = null;
    target.mRvEventList = null;
    target.mTvFooter = null;

    // Detaching the listeners stops the buttons from calling back into a target whose fields are
    // now null.
    leftTitleButton.setOnClickListener(null);
    leftTitleButton = null;
    rightButton.setOnClickListener(null);
    rightButton = null;
  }
}
