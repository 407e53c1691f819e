package com.velrobex.smarthome.ui.ViewController.Main.Shock.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ShockPagerFragment's view fields and its settings click. unbind reverses this and may only
 * be called once.
 */
public class ShockPagerFragment_ViewBinding implements Unbinder {
    private ShockPagerFragment target;

    /**
     * Kept so unbind can remove the click listener.
     */
    private View view2131296969;

    public ShockPagerFragment_ViewBinding(final ShockPagerFragment target, View source) {
        this.target = target;

        View view;
        target.tvShockStatus = Utils.findRequiredViewAsType(source, 2131298153, "field 'tvShockStatus'", TextView.class);
        target.ivShockStatus = Utils.findRequiredViewAsType(source, 2131296970, "field 'ivShockStatus'", ImageView.class);
        target.tvShockName = Utils.findRequiredViewAsType(source, 2131298151, "field 'tvShockName'", TextView.class);
        // Bound as a plain View, so there is no cast or type check.
        target.vShockMask = Utils.findRequiredView(source, 2131298291, "field 'vShockMask'");
        target.tvShockHistoryEvent = Utils.findRequiredViewAsType(source, 2131298149, "field 'tvShockHistoryEvent'", TextView.class);
        target.tvShockHistoryEventTime = Utils.findRequiredViewAsType(source, 2131298150, "field 'tvShockHistoryEventTime'", TextView.class);
        target.ivShockBatteryIndicator = Utils.findRequiredViewAsType(source, 2131296968, "field 'ivShockBatteryIndicator'", ImageView.class);
        // Found once and then cast, so the field and the listener share one instance.
        view = Utils.findRequiredView(source, 2131296969, "field 'ivShockSetting' and method 'showShockSetting'");
        target.ivShockSetting = Utils.castView(view, 2131296969, "field 'ivShockSetting'", ImageView.class);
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
        // A second unbind throws because the target is already cleared.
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

        view2131296969.setOnClickListener(null);
        view2131296969 = null;
    }
}
