/*
 * Connects the Bluetooth prompt's title and two text views to the inflated layout and nulls them
 * on unbind. A second unbind throws IllegalStateException because the first one cleared the
 * target.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_EnableBle_ViewBinding implements Unbinder {
    private AddPeripheral_EnableBle target;

    @UiThread
    public AddPeripheral_EnableBle_ViewBinding(AddPeripheral_EnableBle target, View source) {
        this.target = target;

        // Each lookup needs the id to exist in the layout and the view to be a TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvEnableBleT = Utils.findRequiredViewAsType(source, R.id.tvEnableBleT, "field 'tvEnableBleT'", TextView.class);
        target.tvEnableBleD = Utils.findRequiredViewAsType(source, R.id.tvEnableBleD, "field 'tvEnableBleD'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPeripheral_EnableBle target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvEnableBleT = null;
        target.tvEnableBleD = null;
    }
}
