/*
 * Connects IRRemoteLearningFailed to its views. The constructor looks up each required view by id,
 * stores it in the fragment's package-visible fields and routes clicks on the next button to
 * clickNext. A single call to unbind reverses this by nulling those fields and removing the
 * listener, and a second call fails.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class IRRemoteLearningFailed_ViewBinding implements Unbinder {
    private IRRemoteLearningFailed target;

    private View nextView;

    public IRRemoteLearningFailed_ViewBinding(final IRRemoteLearningFailed target, View source) {
        this.target = target;

        View view;
        target.tvSettingOption1 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option_1, "field 'tvSettingOption1'", TextView.class);
        target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
        target.tvSettingOption2 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option_2, "field 'tvSettingOption2'", TextView.class);
        target.clIRRemoteSettingMain = Utils.findRequiredViewAsType(source, R.id.cl_ir_remote_setting_main, "field 'clIRRemoteSettingMain'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
        nextView = view;
        // The debouncing listener drops a quick repeat tap, so one fast double tap does not run
        // clickNext twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickNext();
            }
        });
    }

    @Override
    public void unbind() {
        IRRemoteLearningFailed target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes any later unbind call fail the null check
        // above.
        this.target = null;

        target.tvSettingOption1 = null;
        target.tvSettingTitle = null;
        target.tvSettingOption2 = null;
        target.clIRRemoteSettingMain = null;

        // The listener is removed through the saved view, because the fragment never held a field
        // for the next button.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
