/*
 * Binds AlarmCentralPinCodeSetting's eleven view fields, wires five of those views to its click
 * handlers, and clears both in unbind. A view that is both a field and a click target is looked up
 * once with findRequiredView and cast to the field type with castView. It is also kept in a
 * private field so unbind can remove its listener. The constructor runs once per bind; unbind may
 * be called once, and after that it throws.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.NumberCodeView.PwdInputView;

public class AlarmCentralPinCodeSetting_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null marks the bindings as already released.
     */
    private AlarmCentralPinCodeSetting target;

    /**
     * These five views are kept only for unbind, which detaches their listeners.
     */
    private View doneView;
    private View cancelView;
    private View disarmModeView;
    private View adminModeView;
    private View silentAlertModeView;

    public AlarmCentralPinCodeSetting_ViewBinding(final AlarmCentralPinCodeSetting target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so an error for a missing id
        // reports which binding needed it.
        view = Utils.findRequiredView(source, R.id.iv_pin_code_setting_done, "field 'ivPinCodeSettingDone' and method 'clickDone'");
        // castView throws if the found view is not an ImageView.
        target.ivPinCodeSettingDone = Utils.castView(view, R.id.iv_pin_code_setting_done, "field 'ivPinCodeSettingDone'", ImageView.class);
        doneView = view;
        // Tapping the header icon calls clickDone, which leaves the screen; debouncing drops rapid
        // repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDone();
            }
        });
        target.tvPinCodeSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_pin_code_setting_title, "field 'tvPinCodeSettingTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pin_code_setting_cancel, "field 'tvPinCodeSettingCancel' and method 'clickCancel'");
        target.tvPinCodeSettingCancel = Utils.castView(view, R.id.tv_pin_code_setting_cancel, "field 'tvPinCodeSettingCancel'", TextView.class);
        cancelView = view;
        // A tap on Cancel goes to clickCancel, which returns to the mode list.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCancel();
            }
        });
        target.tvPinCodeSettingShortDesc = Utils.findRequiredViewAsType(source, R.id.tv_pin_code_setting_short_desc, "field 'tvPinCodeSettingShortDesc'", TextView.class);
        // The entry field must be a PwdInputView; the fragment configures it and attaches its
        // watcher after binding.
        target.etEntryPinCode = Utils.findRequiredViewAsType(source, R.id.et_entry_pin_code, "field 'etEntryPinCode'", PwdInputView.class);
        target.tvWrongPinCode = Utils.findRequiredViewAsType(source, R.id.tv_wrong_pin_code, "field 'tvWrongPinCode'", TextView.class);
        target.tvEntryPinCode = Utils.findRequiredViewAsType(source, R.id.tv_entry_pin_code, "field 'tvEntryPinCode'", TextView.class);
        target.tvEntryPinCodeDesc = Utils.findRequiredViewAsType(source, R.id.tv_entry_pin_code_desc, "field 'tvEntryPinCodeDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pin_code_setting_disarm_mode, "field 'tvPinCodeSettingDisarmMode' and method 'setDisarmModePinCode'");
        target.tvPinCodeSettingDisarmMode = Utils.castView(view, R.id.tv_pin_code_setting_disarm_mode, "field 'tvPinCodeSettingDisarmMode'", TextView.class);
        disarmModeView = view;
        // Each mode option calls the handler that sets that mode and opens the entry step.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setDisarmModePinCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pin_code_setting_admin_mode, "field 'tvPinCodeSettingAdminMode' and method 'setAdminModePinCode'");
        target.tvPinCodeSettingAdminMode = Utils.castView(view, R.id.tv_pin_code_setting_admin_mode, "field 'tvPinCodeSettingAdminMode'", TextView.class);
        adminModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setAdminModePinCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pin_code_setting_silent_alert_mode, "field 'tvPinCodeSettingSilentAlertMode' and method 'setSilentAlertModePinCode'");
        target.tvPinCodeSettingSilentAlertMode = Utils.castView(view, R.id.tv_pin_code_setting_silent_alert_mode, "field 'tvPinCodeSettingSilentAlertMode'", TextView.class);
        silentAlertModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setSilentAlertModePinCode();
            }
        });
    }

    @Override
    public void unbind() {
        AlarmCentralPinCodeSetting target = this.target;
        // The fragment's onDestroyView catches this exception, so a second unbind is swallowed
        // there.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's delayed mode-list post checks these fields for null, and it relies on
        // this clearing.
        target.ivPinCodeSettingDone = null;
        target.tvPinCodeSettingTitle = null;
        target.tvPinCodeSettingCancel = null;
        target.tvPinCodeSettingShortDesc = null;
        target.etEntryPinCode = null;
        target.tvWrongPinCode = null;
        target.tvEntryPinCode = null;
        target.tvEntryPinCodeDesc = null;
        target.tvPinCodeSettingDisarmMode = null;
        target.tvPinCodeSettingAdminMode = null;
        target.tvPinCodeSettingSilentAlertMode = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the fragment.
        doneView.setOnClickListener(null);
        doneView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        disarmModeView.setOnClickListener(null);
        disarmModeView = null;
        adminModeView.setOnClickListener(null);
        adminModeView = null;
        silentAlertModeView.setOnClickListener(null);
        silentAlertModeView = null;
    }
}
