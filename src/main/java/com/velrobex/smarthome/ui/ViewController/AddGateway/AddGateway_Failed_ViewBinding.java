/*
 * Binds the failure-reason and FAQ TextViews to the fragment and sends taps on the FAQ view to
 * faq(). unbind nulls the fields and removes the listener.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddGateway_Failed_ViewBinding implements Unbinder {
  private AddGateway_Failed target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View faqView;

  public AddGateway_Failed_ViewBinding(AddGateway_Failed target, View source) {
    this.target = target;

    target.tvFailedReaon = Utils.findRequiredViewAsType(source, R.id.tv_add_gateway_failed_reason, "field 'tvFailedReaon'", TextView.class);
    View view;
    // One lookup serves both the tvFAQ field and the click handler, so the message names both in
    // case the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_faq, "field 'tvFAQ' and method 'faq'");
    target.tvFAQ = Utils.castView(view, R.id.tv_faq, "field 'tvFAQ'", TextView.class);
    faqView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run faq()
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.faq();
      }
    });
  }

  @Override
  public void unbind() {
    AddGateway_Failed target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFailedReaon = null;
    target.tvFAQ = null;

    // The anonymous listener holds the fragment, so removing it keeps the view from referring to
    // the fragment after teardown.
    faqView.setOnClickListener(null);
    faqView = null;
  }
}
