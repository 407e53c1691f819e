/*
 * Binds the confirm-network fragment's title, current-network text, confirm button and pairing
 * text. Taps on the confirm button go to next(), and taps on tvAnotherNetwork go to
 * showAnotherWifi(). unbind() clears those fields and listeners and throws if called a second
 * time.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddStandAlone_SelectWifi_ViewBinding implements Unbinder {

    private AddStandAlone_SelectWifi target;

    private View viewConfirm;

    private View viewAnotherWifi;

    public AddStandAlone_SelectWifi_ViewBinding(final AddStandAlone_SelectWifi target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'",
                TextView.class);
        target.tvWifiNow = Utils.findRequiredViewAsType(source, R.id.tvWifiNow, "field 'tvWifiNow'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvConfirm' and method 'next'");
        // The view with layout id tvNext fills the field tvConfirm, so the field name and the id
        // differ.
        target.tvConfirm = Utils.castView(view, R.id.tvNext, "field 'tvConfirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        target.tvPairCheck = Utils.findRequiredViewAsType(source, R.id.tvPairCheck, "field 'tvPairCheck'",
                TextView.class);
        // tvAnotherNetwork only carries a listener, and viewAnotherWifi keeps the reference that
        // unbind() needs to remove it.
        view = Utils.findRequiredView(source, R.id.tvAnotherNetwork, "method 'showAnotherWifi'");
        viewAnotherWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showAnotherWifi();
            }
        });
    }

    @Override
    public void unbind() {
        AddStandAlone_SelectWifi target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvWifiNow = null;
        target.tvConfirm = null;
        target.tvPairCheck = null;

        // Listeners come off the stored views because the target fields were set to null above.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewAnotherWifi.setOnClickListener(null);
        viewAnotherWifi = null;
    }
}
