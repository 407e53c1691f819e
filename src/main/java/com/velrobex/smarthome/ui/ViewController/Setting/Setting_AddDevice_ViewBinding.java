/*
 * Connects Setting_AddDevice to its inflated layout. The constructor looks up five required views
 * by id, stores them in the fragment's fields and sends taps on mNext to next() through a
 * debouncing listener. unbind() clears those fields and the listener, and it throws if called a
 * second time, which the fragment's onDestroyView catches.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.ui.R;
import com.velrobex.smarthome.ui.UIUtility.FancyCoverFlow.FancyCoverFlow;

public class Setting_AddDevice_ViewBinding implements Unbinder {
    private Setting_AddDevice target;

    /**
     * Kept so that unbind can remove the click listener from the same view.
     */
    private View sourceView;

    public Setting_AddDevice_ViewBinding(Setting_AddDevice target, View source) {
        this.target = target;

        View view;
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.fancyCoverFlow = Utils.findRequiredViewAsType(source, R.id.fancyCoverFlow, "field 'fancyCoverFlow'", FancyCoverFlow.class);
        // mNext is fetched as a plain View first so that the same instance can take the listener
        // before it is cast.
        view = Utils.findRequiredView(source, R.id.mNext, "field 'mNext' and method 'next'");
        target.mNext = Utils.castView(view, R.id.mNext, "field 'mNext'", TextView.class);
        sourceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.next();
            }
        });
    }

    @Override
    public void unbind() {
        Setting_AddDevice target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as used, so a later call fails at the check
        // above.
        this.target = null;

        target.tvType = null;
        target.tvDescription = null;
        target.tvTitle = null;
        target.fancyCoverFlow = null;
        target.mNext = null;

        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
