/*
 * Connects IRRemoteLearningNamingController to its views. The constructor fills the fragment's
 * package-visible fields with required views found by id. It routes taps on header option 1 to
 * clickBack and taps on the next button to clickNext. A single call to unbind undoes this by
 * nulling every field and removing both listeners, and a later call throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class IRRemoteLearningNamingController_ViewBinding implements Unbinder {
    private IRRemoteLearningNamingController target;

    /**
     * Saved so unbind can remove the back listener after the fragment field has been cleared.
     */
    private View backView;
    private View nextView;

    public IRRemoteLearningNamingController_ViewBinding(final IRRemoteLearningNamingController target, View source) {
        this.target = target;

        View view;
        // Header option 1 is both a field and a click target, so it is found once as a plain View
        // and then cast to TextView for the field. It also gets the back listener. If the type
        // does not match, castView fails with a message naming the field.
        view = Utils.findRequiredView(source, R.id.tv_setting_option_1, "field 'tvSettingOption1' and method 'clickBack'");
        target.tvSettingOption1 = Utils.castView(view, R.id.tv_setting_option_1, "field 'tvSettingOption1'", TextView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBack();
            }
        });
        target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
        target.tvSettingOption2 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option_2, "field 'tvSettingOption2'", TextView.class);
        target.clIRRemoteSettingMain = Utils.findRequiredViewAsType(source, R.id.cl_ir_remote_setting_main, "field 'clIRRemoteSettingMain'", ConstraintLayout.class);
        target.ivControllerIcon = Utils.findRequiredViewAsType(source, R.id.iv_controller_icon, "field 'ivControllerIcon'", ImageView.class);
        target.etControllerName = Utils.findRequiredViewAsType(source, R.id.et_controller_name, "field 'etControllerName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'clickNext'");
        // The same single-lookup pattern yields tvNext as an AutofitTextView and attaches
        // clickNext to it.
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", AutofitTextView.class);
        nextView = view;
        // Debouncing drops a quick repeat tap, so one fast double tap cannot run clickNext twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickNext();
            }
        });
    }

    @Override
    public void unbind() {
        IRRemoteLearningNamingController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes the null check above reject any second unbind.
        this.target = null;

        target.tvSettingOption1 = null;
        target.tvSettingTitle = null;
        target.tvSettingOption2 = null;
        target.clIRRemoteSettingMain = null;
        target.ivControllerIcon = null;
        target.etControllerName = null;
        target.tvNext = null;

        // Listeners are removed through the saved views, because the matching fragment fields were
        // nulled just above.
        backView.setOnClickListener(null);
        backView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
