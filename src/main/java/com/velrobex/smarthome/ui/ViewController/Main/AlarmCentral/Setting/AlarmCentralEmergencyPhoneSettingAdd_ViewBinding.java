/*
 * Wires AlarmCentralEmergencyPhoneSettingAdd to its inflated layout: the constructor assigns the
 * two edit fields and the Next view, and routes clicks on Next and Cancel to save and cancel.
 * unbind undoes this once; a second call throws IllegalStateException, which the fragment's
 * onDestroyView catches.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.HintDefinedEditText;

public class AlarmCentralEmergencyPhoneSettingAdd_ViewBinding implements Unbinder {
    private AlarmCentralEmergencyPhoneSettingAdd target;

    private View viewNext;
    private View viewCancel;

    public AlarmCentralEmergencyPhoneSettingAdd_ViewBinding(final AlarmCentralEmergencyPhoneSettingAdd target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is absent from the layout or the view has the wrong type.
        target.etEmergencyName = Utils.findRequiredViewAsType(source, R.id.et_emergencyName, "field 'etEmergencyName'", HintDefinedEditText.class);
        target.etEmergencyPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_emergencyPhoneNumber, "field 'etEmergencyPhoneNumber'", HintDefinedEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_emergencyPhoneNext, "field 'tvEmergencyPhoneNext' and method 'save'");
        target.tvEmergencyPhoneNext = Utils.castView(view, R.id.tv_emergencyPhoneNext, "field 'tvEmergencyPhoneNext'", TextView.class);
        viewNext = view;
        // The debouncing listener ignores repeat clicks until the main thread has handled the
        // first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_emergencyPhoneSettingAddCancel, "method 'cancel'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind() {
        AlarmCentralEmergencyPhoneSettingAdd target = this.target;
        // The target is cleared before the fields, so any later call hits the exception above.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etEmergencyName = null;
        target.etEmergencyPhoneNumber = null;
        target.tvEmergencyPhoneNext = null;

        // Listeners are removed so the views no longer reference this binding or the fragment.
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
