/*
 * Connects the RGB light strip fragment to its layout. The constructor looks up every view by id,
 * casts it into the fragment's fields and wires three of them to the settings, switch and palette
 * handlers. unbind reverses this once by nulling the fragment's view fields and removing the click
 * listeners; a second call throws. Because unbind clears the fields, fragment code that runs later
 * must check them for null.
 */
package com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.ViewController.Main.CircularSeekBar;

/**
 * This is the Unbinder that the fragment holds and calls in onDestroyView.
 */
public class RGBLightStripFragment_ViewBinding implements Unbinder {
    private RGBLightStripFragment target;

    /**
     * Kept only so unbind can detach the click listeners from these three views.
     */
    private View ivSettingView;
    private View swSwitchView;
    private View ivPaletteView;

    /**
     * Each required lookup throws, naming the field, if the layout lacks that id or the view has
     * another type, so a mismatched layout fails at bind time.
     */
    public RGBLightStripFragment_ViewBinding(final RGBLightStripFragment target, View source) {
        this.target = target;

        target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask_RGB_light_strip, "field 'ivMask'", ImageView.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        target.tvRGBLightStripName = Utils.findRequiredViewAsType(source, R.id.tv_rgb_light_strip_name, "field 'tvRGBLightStripName'", TextView.class);

        // Looked up as a plain View so it can hold the listener, then cast separately for the
        // field. The description names both the field and the method for the error message.
        View ivSetting = Utils.findRequiredView(source, R.id.iv_rgb_light_strip_setting, "field 'ivSetting' and method 'setScheduleManagement'");
        target.ivSetting = Utils.castView(ivSetting, R.id.iv_rgb_light_strip_setting, "field 'ivSetting'", ImageView.class);
        ivSettingView = ivSetting;
        // DebouncingOnClickListener passes one click through and ignores rapid repeats, so a
        // double tap calls setScheduleManagement once.
        ivSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setScheduleManagement();
            }
        });

        View swRGBLightStripSwitch = Utils.findRequiredView(source, R.id.iv_rgb_light_strip_switch, "field 'swRGBLightStripSwitch' and method 'switchOnOff'");
        target.swRGBLightStripSwitch = Utils.castView(swRGBLightStripSwitch, R.id.iv_rgb_light_strip_switch, "field 'swRGBLightStripSwitch'", ImageView.class);
        swSwitchView = swRGBLightStripSwitch;
        // Passes the clicked view on, since switchOnOff reads its selected flag.
        swRGBLightStripSwitch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchOnOff(v);
            }
        });

        target.ivRGBLightStrip = Utils.findRequiredViewAsType(source, R.id.iv_rgb_light_strip, "field 'ivRGBLightStrip'", ImageView.class);

        View ivRGBLightStripPalette = Utils.findRequiredView(source, R.id.iv_rgb_light_strip_palette, "field 'ivRGBLightStripPalette' and method 'showPalette'");
        target.ivRGBLightStripPalette = Utils.castView(ivRGBLightStripPalette, R.id.iv_rgb_light_strip_palette, "field 'ivRGBLightStripPalette'", ImageView.class);
        ivPaletteView = ivRGBLightStripPalette;
        ivRGBLightStripPalette.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPalette();
            }
        });
        target.tvRGBLightStripPercent = Utils.findRequiredViewAsType(source, R.id.tv_rgb_light_strip_percent, "field 'tvRGBLightStripPercent'", TextView.class);

        target.ivRGBLightStripColor1 = Utils.findRequiredViewAsType(source, R.id.iv_rgb_light_strip_color_1, "field 'ivRGBLightStripColor1'", ImageView.class);
        target.ivRGBLightStripColor2 = Utils.findRequiredViewAsType(source, R.id.iv_rgb_light_strip_color_2, "field 'ivRGBLightStripColor2'", ImageView.class);

        target.ivRGBLightStripYellow1 = Utils.findRequiredViewAsType(source, R.id.iv_rgb_light_strip_yellow_1, "field 'ivRGBLightStripYellow1'", ImageView.class);
        target.ivRGBLightStripYellow2 = Utils.findRequiredViewAsType(source, R.id.iv_rgb_light_strip_yellow_2, "field 'ivRGBLightStripYellow2'", ImageView.class);

        target.arcSeekBar = Utils.findRequiredViewAsType(source, R.id.arc_seek_bar, "field 'arcSeekBar'", CircularSeekBar.class);
    }

    @Override
    public void unbind() {
        RGBLightStripFragment target = this.target;
        // Clearing target first acts as the guard: a second call finds null and throws, and the
        // fragment's onDestroyView catches and ignores that exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, runnables posted earlier by the fragment find these fields null, which is
        // what their null checks test for.
        target.ivMask = null;
        target.pbLoading = null;
        target.tvRGBLightStripName = null;
        target.ivSetting = null;
        target.swRGBLightStripSwitch = null;
        target.ivRGBLightStrip = null;
        target.ivRGBLightStripPalette = null;
        target.tvRGBLightStripPercent = null;
        target.ivRGBLightStripColor1 = null;
        target.ivRGBLightStripColor2 = null;
        target.ivRGBLightStripYellow1 = null;
        target.ivRGBLightStripYellow2 = null;
        target.arcSeekBar = null;

        // Removing the listeners stops the detached views from calling into the fragment.
        ivSettingView.setOnClickListener(null);
        ivSettingView = null;
        swSwitchView.setOnClickListener(null);
        swSwitchView = null;
        ivPaletteView.setOnClickListener(null);
        ivPaletteView = null;
    }


}
