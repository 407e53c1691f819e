/*
 * Binds the finish screen's four views and routes taps on the Next link to the fragment's finish
 * method, undoing both on unbind.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddStandAlone_Finish_ViewBinding implements Unbinder {
    private AddStandAlone_Finish target;

    private View nextView;

    public AddStandAlone_Finish_ViewBinding(AddStandAlone_Finish target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing from the layout or has the wrong view
        // type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivDevice = Utils.findRequiredViewAsType(source, R.id.ivDevice, "field 'ivDevice'", ImageView.class);
        target.tvSyncSuccess = Utils.findRequiredViewAsType(source, R.id.tvSyncSuccess, "field 'tvSyncSuccess'", TextView.class);
        // The description names both the field and the method because this single view backs both
        // of them.
        View nextView = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'finish'");
        target.tvNext = Utils.castView(nextView, R.id.tvNext, "field 'tvNext'", TextView.class);
        // Kept so unbind can remove the click listener later.
        this.nextView = nextView;
        // The debouncing listener ignores a tap that comes right after one just handled, so a
        // double tap calls finish once.
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        AddStandAlone_Finish target = this.target;
        // A second unbind throws, and onDestroyView catches it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivDevice = null;
        target.tvSyncSuccess = null;
        target.tvNext = null;

        // Clearing the listener removes the view's path back to the fragment through the click
        // callback.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
