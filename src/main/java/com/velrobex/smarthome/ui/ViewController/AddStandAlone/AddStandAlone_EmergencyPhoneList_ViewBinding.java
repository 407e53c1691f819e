/*
 * Binds the next-step button, the done image and the add button of the standalone phone list,
 * after the parent list screen's bindings. The constructor stores the two field views in the
 * fragment and attaches debouncing click listeners that call clickEdit and clickAdd. unbind clears
 * the fields and listeners, throws if it has already run, and then lets the parent unbind.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralEmergencyPhoneSetting_ViewBinding;

import me.grantland.widget.AutofitTextView;

public class AddStandAlone_EmergencyPhoneList_ViewBinding extends AlarmCentralEmergencyPhoneSetting_ViewBinding {
    private AddStandAlone_EmergencyPhoneList target;

    private View nextStepView;
    private View addView;

    public AddStandAlone_EmergencyPhoneList_ViewBinding(final AddStandAlone_EmergencyPhoneList target, View source) {
        super(target, source);

        this.target = target;

        // Bound as a field only; this image gets no click listener.
        target.ivSettingDone = Utils.findRequiredViewAsType(source, R.id.add_emergency_phone_list_setting_done, "field 'ivSettingDone'", ImageView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.add_emergency_phone_list_tv_next_step, "field 'tvNextStep' and method 'clickEdit'");
        target.tvNextStep = Utils.castView(view, R.id.add_emergency_phone_list_tv_next_step, "field 'tvNextStep'", AutofitTextView.class);
        nextStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEdit();
            }
        });

        // Bound only for the click; the fragment has no field for this view.
        view = Utils.findRequiredView(source, R.id.add_emergency_phone_add, "method 'clickAdd'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAdd();
            }
        });
    }

    @Override
    public void unbind() {
        AddStandAlone_EmergencyPhoneList target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a later unbind throw.
        this.target = null;

        target.ivSettingDone = null;
        target.tvNextStep = null;

        nextStepView.setOnClickListener(null);
        this.nextStepView = null;

        addView.setOnClickListener(null);
        this.addView = null;

        // The parent's bindings are released last, which reverses the constructor order.
        super.unbind();
    }
}
