/*
 * Connects the region-naming fragment's views to its fields, and sends taps on either of two next
 * buttons to the same target.next() method. The constructor looks up each required view in the
 * inflated layout. unbind() later clears those fields and detaches both listeners, and it can
 * succeed only once per binding.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddStandAlone_RegionNaming_ViewBinding implements Unbinder {

    private AddStandAlone_RegionNaming target;

    /**
     * Kept so unbind() can still reach the tvNext view to remove its listener after the target's
     * field has been set to null.
     */
    private View viewNext;

    private View viewNextGray;

    public AddStandAlone_RegionNaming_ViewBinding(final AddStandAlone_RegionNaming target,
                                                  View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the
        // id is missing or the view has another type, so a layout mismatch shows up here, at bind
        // time.
        target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tvCityName, "field 'tvCityName'",
                TextView.class);
        target.etNewRegionName = Utils.findRequiredViewAsType(source, R.id.etNewRegionName,
                "field 'etNewRegionName'", EditText.class);
        target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tvDetails, "field 'tvDetails'",
                TextView.class);
        target.tvRegionNameTitle = Utils.findRequiredViewAsType(source, R.id.tvRegionNameTitle,
                "field 'tvRegionNameTitle'", TextView.class);
        // tvNext is first fetched as a plain View so the same object can both fill the field and
        // receive the click listener.
        view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'next'");
        target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'",
                TextView.class);
        // The gray button calls the same next() method, so both buttons act the same way whichever
        // one is visible.
        view = Utils.findRequiredView(source, R.id.tvNextGray, "field 'tvNextGray' and method 'next'");
        target.tvNextGray = Utils.castView(view, R.id.tvNextGray, "field 'tvNextGray'", TextView.class);
        viewNextGray = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
    }

    @Override
    public void unbind() {
        AddStandAlone_RegionNaming target = this.target;
        // A second call finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCityName = null;
        target.etNewRegionName = null;
        target.tvDetails = null;
        target.tvRegionNameTitle = null;
        target.tvNext = null;
        target.tvTitle = null;
        target.tvNextGray = null;

        // Listeners are removed through the stored views rather than the target fields, because
        // those fields were just set to null.
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewNextGray.setOnClickListener(null);
        viewNextGray = null;
    }
}
