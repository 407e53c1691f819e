/*
 * Connects AddPeripheral_Failed's view fields to the inflated layout and routes debounced taps on
 * the FAQ text to its faq method. unbind undoes this once and nulls each reference it set, so the
 * fragment no longer holds the views.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Failed_ViewBinding implements Unbinder {
  private AddPeripheral_Failed target;

  private View faqView;

  public AddPeripheral_Failed_ViewBinding(final AddPeripheral_Failed target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFailedMessage = Utils.findRequiredViewAsType(source, R.id.tv_failed_message, "field 'tvFailedMessage'", TextView.class);
    // tv_faq is looked up once and serves as both the tvFAQ field and the click target. faqView
    // keeps it so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_faq, "field 'tvFAQ' and method 'faq'");
    target.tvFAQ = Utils.castView(view, R.id.tv_faq, "field 'tvFAQ'", TextView.class);
    faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.faq();
      }
    });
  }

  @Override
  public void unbind() {
    AddPeripheral_Failed target = this.target;
    // A second call fails here, and the fragment's onDestroyView catches that failure.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvFailedMessage = null;
    target.tvFAQ = null;

    faqView.setOnClickListener(null);
    faqView = null;
  }
}
