/*
 * Wires AlarmCentralEmergencyPhoneSetting to its inflated layout: it assigns the list, title,
 * description, Edit and Add views, and routes clicks on Edit, Add and Back to clickEdit, clickAdd
 * and done. unbind nulls those fields and removes the three listeners; it works once, and a second
 * call throws IllegalStateException, which the fragment's onDestroyView catches.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AlarmCentralEmergencyPhoneSetting_ViewBinding implements Unbinder {
    private AlarmCentralEmergencyPhoneSetting target;

    private View viewEdit;
    private View viewAdd;
    private View viewDone;

    public AlarmCentralEmergencyPhoneSetting_ViewBinding(final AlarmCentralEmergencyPhoneSetting target, View source) {
        this.target = target;

        View view;
        // Edit is both a bound field and a click target, so it is looked up once, cast, and given
        // its listener.
        view = Utils.findRequiredView(source, R.id.tv_emergencyPhoneSettingEdit, "field 'tvEmergencyPhoneSettingEdit' and method 'clickEdit'");
        target.tvEmergencyPhoneSettingEdit = Utils.castView(view, R.id.tv_emergencyPhoneSettingEdit, "field 'tvEmergencyPhoneSettingEdit'", TextView.class);
        viewEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEdit();
            }
        });
        // Plain fields use the typed lookup, which throws when the id is missing or the view type
        // differs.
        target.rvEmergencyPhoneList = Utils.findRequiredViewAsType(source, R.id.rv_emergencyPhoneList, "field 'rvEmergencyPhoneList'", RecyclerView.class);
        target.tvEmergencyPhoneSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_emergencyPhoneSettingTitle, "field 'tvEmergencyPhoneSettingTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_emergencyPhoneSettingAdd, "field 'tvEmergencyPhoneSettingAdd' and method 'clickAdd'");
        target.tvEmergencyPhoneSettingAdd = Utils.castView(view, R.id.tv_emergencyPhoneSettingAdd, "field 'tvEmergencyPhoneSettingAdd'", TextView.class);
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAdd();
            }
        });
        target.tvEmergencyPhoneSettingAddDesc = Utils.findRequiredViewAsType(source, R.id.tv_emergencyPhoneSettingAddDesc, "field 'tvEmergencyPhoneSettingAddDesc'", TextView.class);
        // The back button is only a click target, so no fragment field is assigned for it.
        view = Utils.findRequiredView(source, R.id.btn_emergencyPhoneSettingBack, "method 'done'");
        viewDone = view;
        // Clicks go through the debouncing listener, so a rapid repeat tap does not call done
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.done();
            }
        });
    }

    @Override
    public void unbind() {
        AlarmCentralEmergencyPhoneSetting target = this.target;
        // The target is cleared first, so a repeated unbind fails here before touching anything.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEmergencyPhoneSettingEdit = null;
        // The fragment may already have nulled rvEmergencyPhoneList in releaseResources; setting
        // it to null again is harmless.
        target.rvEmergencyPhoneList = null;
        target.tvEmergencyPhoneSettingTitle = null;
        target.tvEmergencyPhoneSettingAdd = null;
        target.tvEmergencyPhoneSettingAddDesc = null;

        // The stored views keep their click listeners until these lines remove them.
        viewEdit.setOnClickListener(null);
        viewEdit = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewDone.setOnClickListener(null);
        viewDone = null;
    }
}
