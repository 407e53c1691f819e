/*
 * Binds the two name fields and the Save view of Setting_ChangeDisplayName to its layout. Taps on
 * Save go through a debouncing listener to changeDisplayName(). unbind() nulls those fields and
 * removes the listener, and calling it twice throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.ui.R;

public class Setting_ChangeDisplayName_ViewBinding implements Unbinder {
    private Setting_ChangeDisplayName target;

    private View sourceView;

    public Setting_ChangeDisplayName_ViewBinding(Setting_ChangeDisplayName target, View source) {
        this.target = target;

        View view;
        target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
        // Save is fetched as a plain View first so that the listener can be attached to it and
        // later removed through sourceView.
        view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'changeDisplayName'");
        target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
        sourceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.changeDisplayName();
            }
        });
    }

    @Override
    public void unbind() {
        Setting_ChangeDisplayName target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind fails at the check above
        // rather than touching the fragment again.
        this.target = null;

        target.etFirstName = null;
        target.etLastName = null;
        target.tvSave = null;

        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
