/*
 * Binds the title and description text views of the enable-Bluetooth screen to the fragment's
 * fields. The screen has no click handlers. unbind clears both fields and throws if it is called a
 * second time.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddStandAlone_EnableBle_ViewBinding implements Unbinder {
    private AddStandAlone_EnableBle target;

    public AddStandAlone_EnableBle_ViewBinding(AddStandAlone_EnableBle target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.add_stand_alone_tv_title, "field 'tvTitle'", TextView.class);
        target.tvEnableBle_d = Utils.findRequiredViewAsType(source, R.id.add_stand_alone_tv_enable_ble_d, "field 'tvEnableBle_d'", TextView.class);
    }

    @Override
    public void unbind() {
        AddStandAlone_EnableBle target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target is what makes a repeated unbind throw.
        this.target = null;

        target.tvTitle = null;
        target.tvEnableBle_d = null;

    }
}
