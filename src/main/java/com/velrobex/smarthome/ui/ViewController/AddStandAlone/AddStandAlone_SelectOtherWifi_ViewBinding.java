/*
 * Links the Wi-Fi list fragment's loading panel, list, SSID row, title and next button to its
 * fields. Taps on tvNext go to onClick() and taps on tvRefresh go to refresh(). The constructor
 * must finish before the fragment reads these fields, and unbind() reverses it exactly once.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddStandAlone_SelectOtherWifi_ViewBinding implements Unbinder {

    private AddStandAlone_SelectOtherWifi target;

    private View viewNext;

    /**
     * tvRefresh has no matching field on the target, so this reference is the only one unbind()
     * can use to detach its listener.
     */
    private View viewRefresh;

    public AddStandAlone_SelectOtherWifi_ViewBinding(final AddStandAlone_SelectOtherWifi target,
                                                     View source) {
        this.target = target;

        View view;
        target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'",
                RelativeLayout.class);
        target.lvWifiList = Utils.findRequiredViewAsType(source, R.id.lvWifiList, "field 'lvWifiList'",
                ListView.class);
        target.tvCurrentSSID = Utils.findRequiredViewAsType(source, R.id.tvCurrentSSID, "field 'tvCurrentSSID'",
                TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'",
                TextView.class);
        target.rlSelectedWifi = Utils.findRequiredViewAsType(source, R.id.rlSelectedWifi,
                "field 'rlSelectedWifi'", RelativeLayout.class);
        // The description string names both the field and the method, so a missing view reports
        // both in the thrown error.
        view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
        target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        // Only a listener is attached here; no target field receives this view.
        view = Utils.findRequiredView(source, R.id.tvRefresh, "method 'refresh'");
        viewRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refresh();
            }
        });
    }

    @Override
    public void unbind() {
        AddStandAlone_SelectOtherWifi target = this.target;
        // Calling unbind() a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlLoading = null;
        target.lvWifiList = null;
        target.tvCurrentSSID = null;
        target.tvTitle = null;
        target.rlSelectedWifi = null;
        target.tvNext = null;

        // Listeners are cleared through the stored views because the target fields were set to
        // null above.
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewRefresh.setOnClickListener(null);
        viewRefresh = null;
    }
}
