/*
 * Connects IRRemoteLearningSuccess to its views. The constructor stores each required view found
 * by id in the fragment's package-visible fields, including the picture, and routes taps on the
 * next button to clickNext. A single call to unbind reverses this by nulling those fields and
 * removing the listener, and a repeated call throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class IRRemoteLearningSuccess_ViewBinding implements Unbinder {
    private IRRemoteLearningSuccess target;

    private View nextView;

    public IRRemoteLearningSuccess_ViewBinding(final IRRemoteLearningSuccess target, View source) {
        this.target = target;

        View view;
        target.tvSettingOption1 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option_1, "field 'tvSettingOption1'", TextView.class);
        target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
        target.tvSettingOption2 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option_2, "field 'tvSettingOption2'", TextView.class);
        target.clIRRemoteSettingMain = Utils.findRequiredViewAsType(source, R.id.cl_ir_remote_setting_main, "field 'clIRRemoteSettingMain'", ConstraintLayout.class);
        // Required lookup: if the layout lacks this id, binding fails with a message naming the
        // picture field.
        target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivPicture'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
        nextView = view;
        // The debouncing listener drops a quick repeat tap, so one fast double tap does not
        // navigate twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickNext();
            }
        });
    }

    @Override
    public void unbind() {
        IRRemoteLearningSuccess target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind fail the null check above.
        this.target = null;

        target.tvSettingOption1 = null;
        target.tvSettingTitle = null;
        target.tvSettingOption2 = null;
        target.clIRRemoteSettingMain = null;
        target.ivPicture = null;

        // Removed through the saved view, because the fragment keeps no field for the next button.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
