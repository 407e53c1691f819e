/*
 * Connects the fragment's view fields and click handlers to the inflated layout and later undoes
 * that wiring. The constructor looks up each required view by id and casts it to the field's type.
 * The previous-month, next-month, cost and cancel views get a DebouncingOnClickListener that calls
 * the matching fragment method, and those four views are kept so unbind can remove their
 * listeners. unbind nulls all the target's view fields and works only once: a second call throws
 * IllegalStateException, which the fragment's onDestroyView catches.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class TaiSEIAACElectricitySetting_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private TaiSEIAACElectricitySetting target;

    /**
     * These four views are kept only so unbind can remove their listeners. The cancel view has no
     * field on the fragment.
     */
    private View previousMonthView;
    private View nextMonthView;
    private View costView;
    private View cancelView;

    public TaiSEIAACElectricitySetting_ViewBinding(final TaiSEIAACElectricitySetting target, View source) {
        this.target = target;

        // Reused for each id that needs both a field and a click listener.
        View view;
        target.rlArcView = Utils.findRequiredViewAsType(source, R.id.rlArcView, "field 'rlArcView'", RelativeLayout.class);
        target.tvAccumulation_1 = Utils.findRequiredViewAsType(source, R.id.tvAccumulation_1, "field 'tvAccumulation_1'", AutofitTextView.class);
        target.tvAccumulation_2 = Utils.findRequiredViewAsType(source, R.id.tvAccumulation_2, "field 'tvAccumulation_2'", AutofitTextView.class);
        target.tvAccumulation_3 = Utils.findRequiredViewAsType(source, R.id.tvAccumulation_3, "field 'tvAccumulation_3'", AutofitTextView.class);
        target.tvAccumulation_4 = Utils.findRequiredViewAsType(source, R.id.tvAccumulation_4, "field 'tvAccumulation_4'", AutofitTextView.class);
        target.tvComparePercentage = Utils.findRequiredViewAsType(source, R.id.tvComparePercentage, "field 'tvComparePercentage'", TextView.class);
        target.tvCompareMonth = Utils.findRequiredViewAsType(source, R.id.tvCompareMonth, "field 'tvCompareMonth'", TextView.class);
        target.tvCurrentMonth = Utils.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'tvCurrentMonth'", TextView.class);
        // The view is found first and cast separately because the same instance also receives the
        // listener. The description names the field and method involved if the lookup fails.
        view = Utils.findRequiredView(source, R.id.iv_previous_month, "field 'ivPreviousMonth' and method 'onIvPreviousMonthClicked'");
        target.ivPreviousMonth = Utils.castView(view, R.id.iv_previous_month, "field 'ivPreviousMonth'", ImageView.class);
        previousMonthView = view;
        // DebouncingOnClickListener forwards the click to the fragment; the other click-bound
        // views use the same pattern.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onIvPreviousMonthClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next_month, "field 'ivNextMonth' and method 'onIvNextMonthClicked'");
        target.ivNextMonth = Utils.castView(view, R.id.iv_next_month, "field 'ivNextMonth'", ImageView.class);
        nextMonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onIvNextMonthClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCost, "field 'tvCost' and method 'onTvCostClicked'");
        target.tvCost = Utils.castView(view, R.id.tvCost, "field 'tvCost'", TextView.class);
        costView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTvCostClicked();
            }
        });
        target.clIncomparable = Utils.findRequiredViewAsType(source, R.id.clIncomparable, "field 'clIncomparable'", ConstraintLayout.class);
        target.clComparable = Utils.findRequiredViewAsType(source, R.id.clComparable, "field 'clComparable'", ConstraintLayout.class);
        target.tvAccumulationNow = Utils.findRequiredViewAsType(source, R.id.tvAccumulationNow, "field 'tvAccumulationNow'", TextView.class);
        // Binds only the click method; the fragment keeps no field for this view.
        view = Utils.findRequiredView(source, R.id.mIvCancel, "method 'onMIvCancelClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMIvCancelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the target to a local before clearing the field, so a second call finds null and
        // throws instead of running again.
        TaiSEIAACElectricitySetting target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields keeps the fragment from holding views after its view is destroyed.
        target.rlArcView = null;
        target.tvAccumulation_1 = null;
        target.tvAccumulation_2 = null;
        target.tvAccumulation_3 = null;
        target.tvAccumulation_4 = null;
        target.tvComparePercentage = null;
        target.tvCompareMonth = null;
        target.tvCurrentMonth = null;
        target.ivPreviousMonth = null;
        target.ivNextMonth = null;
        target.tvCost = null;
        target.clIncomparable = null;
        target.clComparable = null;
        target.tvAccumulationNow = null;

        // Removing the listeners drops the views' references to anonymous classes that capture the
        // fragment.
        previousMonthView.setOnClickListener(null);
        previousMonthView = null;
        nextMonthView.setOnClickListener(null);
        nextMonthView = null;
        costView.setOnClickListener(null);
        costView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
