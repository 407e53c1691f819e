/*
 * Connects the execution timeout fragment to its layout. The constructor looks up the set button,
 * the picker and the bold label and stores them in the fragment's fields. It also sends clicks on
 * the set, save and done views to the matching fragment methods. unbind reverses all of this and
 * may run only once.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.ThemedNumberPicker;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralExecutionAlertTimeoutSetting_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    private AlarmCentralExecutionAlertTimeoutSetting target;

    private View setButtonView;

    private View saveView;

    private View doneView;

    public AlarmCentralExecutionAlertTimeoutSetting_ViewBinding(final AlarmCentralExecutionAlertTimeoutSetting target, View source) {
        this.target = target;

        View view;
        // The set button is both a field and a click target, so one lookup serves both purposes.
        view = Utils.findRequiredView(source, R.id.tvSetButton, "field 'mTvSetExecutionTimeoutTime' and method 'onMTvExecutionTimeoutTimeClicked'");
        target.mTvSetExecutionTimeoutTime = Utils.castView(view, R.id.tvSetButton, "field 'mTvSetExecutionTimeoutTime'", AutofitTextView.class);
        setButtonView = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier click is
        // still pending, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMTvExecutionTimeoutTimeClicked();
            }
        });
        target.mNpExecutionTimeoutPicker = Utils.findRequiredViewAsType(source, R.id.numberPickerStyled, "field 'mNpExecutionTimeoutPicker'", ThemedNumberPicker.class);
        target.mTvExecutionTimeoutTime = Utils.findRequiredViewAsType(source, R.id.tvBoldLabel, "field 'mTvExecutionTimeoutTime'", TextView.class);
        // Save and done are bound only for their clicks and are kept only so unbind can remove
        // their listeners.
        view = Utils.findRequiredView(source, R.id.tvSave, "method 'onSaveClicked'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDone, "method 'onDoneClicked'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoneClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and then cleared, so a second call throws
        // IllegalStateException.
        AlarmCentralExecutionAlertTimeoutSetting target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSetExecutionTimeoutTime = null;
        target.mNpExecutionTimeoutPicker = null;
        target.mTvExecutionTimeoutTime = null;

        // Removing the listeners stops the views' anonymous listeners from keeping the fragment
        // alive after the view is destroyed.
        setButtonView.setOnClickListener(null);
        setButtonView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
