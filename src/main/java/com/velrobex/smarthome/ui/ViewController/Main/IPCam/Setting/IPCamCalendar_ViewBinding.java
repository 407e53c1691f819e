/*
 * Connects IPCamCalendar to its layout: the constructor finds the calendar and mask views by id
 * and sets them on the fragment, and routes taps on the back layout to onViewClicked. unbind
 * clears these links and can run only once.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applandeo.materialcalendarview.CalendarView;
import com.velrobex.smarthome.R;

public class IPCamCalendar_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind; setting it to null marks the bindings as cleared.
     */
    private IPCamCalendar target;

    private View backLayout;

    public IPCamCalendar_ViewBinding(IPCamCalendar target, View source) {
        this.target = target;

        View view;
        // Fails if the layout has no view with this id, instead of leaving the field null.
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
        target.mVMask = Utils.findRequiredView(source, R.id.v_mask, "field 'mVMask'");
        view = Utils.findRequiredView(source, R.id.back_layout, "method 'onViewClicked'");
        backLayout = view;
        // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        IPCamCalendar target = this.target;
        // A second unbind throws; IPCamCalendar.onDestroyView catches this.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCalendarView = null;
        target.mVMask = null;

        // Removing the listener stops the back view from keeping a reference to the fragment.
        backLayout.setOnClickListener(null);
        backLayout = null;
    }
}
