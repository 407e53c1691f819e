/*
 * Binds the save and cancel views of the standalone add-phone screen on top of the parent screen's
 * bindings. The constructor runs the parent binding first, then finds each required view, stores
 * it in the fragment's field and attaches a debouncing click listener that calls save or cancel.
 * unbind undoes this in reverse and then lets the parent clean up.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralEmergencyPhoneSettingAdd_ViewBinding;

import me.grantland.widget.AutofitTextView;

public class AddStandAlone_AddEmergencyPhone_ViewBinding extends AlarmCentralEmergencyPhoneSettingAdd_ViewBinding {
    /**
     * Set back to null by unbind, which marks the bindings as cleared.
     */
    private AddStandAlone_AddEmergencyPhone target;

    private View saveView;
    private View cancelView;

    public AddStandAlone_AddEmergencyPhone_ViewBinding(final AddStandAlone_AddEmergencyPhone target,
                                                       View source) {
        // The parent's views are bound before this class's own.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.add_emergency_phone_btn_save_setting, "field " +
                "'tvEmergencyPhoneNext' and method 'save'");
        target.tvEmergencyPhoneNext = Utils.castView(view, R.id.add_emergency_phone_btn_save_setting, "field " +
                "'tvEmergencyPhoneNext'", AutofitTextView.class);
        // The view is kept here so unbind can remove its listener after the fragment's field has
        // been cleared.
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_emergency_phone_tv_cancel, "field 'tvCancel' " +
                "and method 'cancel'");
        target.tvCancel = Utils.castView(view, R.id.add_emergency_phone_tv_cancel, "field 'tvCancel" +
                "'", AutofitTextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind() {
        AddStandAlone_AddEmergencyPhone target = this.target;
        // A second unbind throws here rather than clearing anything twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvEmergencyPhoneNext = null;
        target.tvCancel = null;

        saveView.setOnClickListener(null);
        this.saveView = null;

        cancelView.setOnClickListener(null);
        this.cancelView = null;

        // The parent unbinds last, which reverses the order used in the constructor.
        super.unbind();
    }
}
