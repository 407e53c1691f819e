/*
 * Finds the two text views of the location-and-Bluetooth screen in the inflated view, assigns them
 * to the fragment's fields, and clears them again on unbind.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddStandAlone_EnableLocationBle_ViewBinding implements Unbinder {
    private AddStandAlone_EnableLocationBle target;

    public AddStandAlone_EnableLocationBle_ViewBinding(AddStandAlone_EnableLocationBle target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
        // TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvEnableLocationBle_d = Utils.findRequiredViewAsType(source, R.id.tvEnableLocationBle_d, "field 'tvEnableLocationBle_d'", TextView.class);
    }

    @Override
    public void unbind() {
        AddStandAlone_EnableLocationBle target = this.target;
        // A second unbind throws, and the fragment catches this in onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvEnableLocationBle_d = null;
    }
}
