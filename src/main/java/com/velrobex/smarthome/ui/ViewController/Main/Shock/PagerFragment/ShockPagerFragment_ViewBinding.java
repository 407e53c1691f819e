/*
 * Connects a ShockPagerFragment to its layout. It fills seven display fields plus the settings
 * icon, and routes taps on the settings icon to showShockSetting. unbind clears every field and
 * the listener, and throws if called a second time.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Shock.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velrobex.smarthome.R;

public class ShockPagerFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which marks these bindings as cleared.
     */
    private ShockPagerFragment target;

    /**
     * Stores the settings icon so unbind can detach its click listener.
     */
    private View view2131296969;

    public ShockPagerFragment_ViewBinding(final ShockPagerFragment target, View source) {
        this.target = target;

        View view;
        target.tvShockStatus = Utils.findRequiredViewAsType(source, R.id.tv_shock_status, "field 'tvShockStatus'", TextView.class);
        target.ivShockStatus = Utils.findRequiredViewAsType(source, R.id.iv_shock_status, "field 'ivShockStatus'", ImageView.class);
        target.tvShockName = Utils.findRequiredViewAsType(source, R.id.tv_shock_name, "field 'tvShockName'", TextView.class);
        // vShockMask is declared as a plain View, so no type cast is needed.
        target.vShockMask = Utils.findRequiredView(source, R.id.v_shock_mask, "field 'vShockMask'");
        target.tvShockHistoryEvent = Utils.findRequiredViewAsType(source, R.id.tv_shock_history_event, "field 'tvShockHistoryEvent'", TextView.class);
        target.tvShockHistoryEventTime = Utils.findRequiredViewAsType(source, R.id.tv_shock_history_event_time, "field 'tvShockHistoryEventTime'", TextView.class);
        target.ivShockBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.iv_shock_battery_indicator, "field 'ivShockBatteryIndicator'", ImageView.class);
        // The settings icon is looked up once and used both as a field and as a click target.
        view = Utils.findRequiredView(source, R.id.iv_shock_setting, "field 'ivShockSetting' and method 'showShockSetting'");
        target.ivShockSetting = Utils.castView(view, R.id.iv_shock_setting, "field 'ivShockSetting'", ImageView.class);
        view2131296969 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showShockSetting();
            }
        });
    }

    @Override
    public void unbind() {
        ShockPagerFragment target = this.target;
        // Guards against a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvShockStatus = null;
        target.ivShockStatus = null;
        target.tvShockName = null;
        target.vShockMask = null;
        target.tvShockHistoryEvent = null;
        target.tvShockHistoryEventTime = null;
        target.ivShockBatteryIndicator = null;
        target.ivShockSetting = null;

        // Removes the listener, which holds a reference to the fragment.
        view2131296969.setOnClickListener(null);
        view2131296969 = null;
    }
}
