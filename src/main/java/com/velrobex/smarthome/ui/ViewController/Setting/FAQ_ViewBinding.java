/*
 * Attaches a debouncing click listener to the FAQ screen's done view, forwarding clicks to
 * FAQ.done(), and detaches it again on unbind().
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velrobex.smarthome.R;

public class FAQ_ViewBinding implements Unbinder {
  private FAQ target;

  private View doneView;

  public FAQ_ViewBinding(final FAQ target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_faq_done, "method 'done'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.done();
      }
    });
  }

  @Override
  public void unbind() {
    FAQ target = this.target;
    // A second unbind() throws here, because doneView is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}
