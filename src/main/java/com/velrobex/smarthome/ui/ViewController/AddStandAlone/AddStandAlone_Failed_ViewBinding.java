/*
 * Binds the failure screen's three views and routes taps on the FAQ link to the fragment's faq
 * method; unbind undoes both.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddStandAlone_Failed_ViewBinding implements Unbinder {
    private AddStandAlone_Failed target;

    private View faqView;

    public AddStandAlone_Failed_ViewBinding(AddStandAlone_Failed target, View source) {
        this.target = target;

        target.tvFailedReason = Utils.findRequiredViewAsType(source, R.id.tvFailedReason, "field 'tvFailedReason'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // The FAQ view is looked up once, cast for the field, and also kept here so unbind can
        // remove its listener.
        View faqView = Utils.findRequiredView(source, R.id.tvFAQ, "field 'tvFAQ' and method 'faq'");
        target.tvFAQ = Utils.castView(faqView, R.id.tvFAQ, "field 'tvFAQ'", TextView.class);
        this.faqView = faqView;
        // DebouncingOnClickListener ignores a tap that arrives right after one it has just
        // handled, so a double tap calls faq once.
        faqView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.faq();
            }
        });
    }

    @Override
    public void unbind() {
        AddStandAlone_Failed target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFailedReason = null;
        target.tvTitle = null;
        target.tvFAQ = null;

        // Removing the listener drops the view's reference to the fragment through the click
        // callback.
        faqView.setOnClickListener(null);
        faqView = null;
    }
}
