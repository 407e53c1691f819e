/*
 * Connects the settings fragment's fields and click handlers to the views of its inflated layout.
 * The constructor looks up each view by id and assigns it to the fragment, throwing if a required
 * view is missing. The three clickable views are also kept here so that unbind can detach their
 * listeners later. unbind nulls every field it set on the fragment, and a second call throws.
 */
package com.velrobex.smarthome.ui.ViewController.Main.RGBLight.Setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKNumberPickerLayout;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;

public class RGBLightSetting_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and that is how a repeated unbind is detected.
     */
    private RGBLightSetting target;

    /**
     * Held only so that unbind can remove the click listeners.
     */
    private View view2131298122;
    private View view2131298107;
    private View view2131297829;

    public RGBLightSetting_ViewBinding(final RGBLightSetting target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, and it appears in the error
        // raised when the view is absent.
        view = Utils.findRequiredView(source, R.id.IOTSetting_tv_scheduleSetting, "field 'mTvScheduleSetting' and method 'onTvScheduleSettingClicked'");
        target.mTvScheduleSetting = Utils.castView(view, R.id.IOTSetting_tv_scheduleSetting, "field 'mTvScheduleSetting'", TextView.class);
        view2131298122 = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread's next
        // looper pass, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvScheduleSettingClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.normal_tv_save, "field 'mTvSave' and method 'onViewClicked'");
        target.mTvSave = Utils.castView(view, R.id.normal_tv_save, "field 'mTvSave'", TextView.class);
        view2131298107 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Views with no handler are only looked up, cast and assigned.
        target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.title_tv_topic, "field 'mTvHeader'", TextView.class);
        target.mSwSwitch = Utils.findRequiredViewAsType(source, R.id.devicePreference_sw_onoff, "field 'mSwSwitch'", DKSwitchLayout.class);
        target.mSwTriggerSwitch = Utils.findRequiredViewAsType(source, R.id.devicePreference_sw_hint, "field 'mSwTriggerSwitch'", DKSwitchLayout.class);
        target.mColorPicker = Utils.findRequiredViewAsType(source, R.id.devicePreference_np_colorMode, "field 'mColorPicker'", DKNumberPickerLayout.class);
        target.mTvFooter = Utils.findRequiredViewAsType(source, R.id.IOTSetting_tv_msgTitle, "field 'mTvFooter'", TextView.class);
        // The dividers are kept as plain View, so no cast is made.
        target.mDivider1 = Utils.findRequiredView(source, R.id.devicePreference_v_divider1, "field 'mDivider1'");
        target.mDivider2 = Utils.findRequiredView(source, R.id.devicePreference_v_divider2, "field 'mDivider2'");
        // The cancel view has no field and only dispatches to its handler.
        view = Utils.findRequiredView(source, R.id.normal_tv_cancel, "method 'onTvCancelClicked'");
        view2131297829 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvCancelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RGBLightSetting target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call hits the exception above.
        this.target = null;

        target.mTvScheduleSetting = null;
        target.mTvSave = null;
        target.mTvHeader = null;
        target.mSwSwitch = null;
        target.mSwTriggerSwitch = null;
        target.mColorPicker = null;
        target.mTvFooter = null;
        target.mDivider1 = null;
        target.mDivider2 = null;

        // The anonymous listeners capture the fragment, so detaching them lets the views stop
        // referring to it.
        view2131298122.setOnClickListener(null);
        view2131298122 = null;
        view2131298107.setOnClickListener(null);
        view2131298107 = null;
        view2131297829.setOnClickListener(null);
        view2131297829 = null;
    }
}
