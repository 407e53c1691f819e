/*
 * Fills the location screen's two text view fields from the inflated view and sets them back to
 * null on unbind.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddStandAlone_EnableLocation_ViewBinding implements Unbinder {
    private AddStandAlone_EnableLocation target;

    public AddStandAlone_EnableLocation_ViewBinding(AddStandAlone_EnableLocation target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the layout or the view is not a TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvEnableLocation_d = Utils.findRequiredViewAsType(source, R.id.tvEnableLocation_d, "field 'tvEnableLocation_d'", TextView.class);
    }

    @Override
    public void unbind() {
        AddStandAlone_EnableLocation target = this.target;
        // Calling unbind twice throws IllegalStateException, which onDestroyView catches.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvEnableLocation_d = null;
    }
}
