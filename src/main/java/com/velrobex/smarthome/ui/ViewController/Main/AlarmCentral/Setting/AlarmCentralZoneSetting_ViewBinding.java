/*
 * Binds eleven views of the zone setting screen into the target's fields and later clears them.
 * The constructor looks up each view by id in the given root and stores it with its type already
 * checked, and unbind() nulls every one of those fields. unbind() works once per binding; the held
 * target doubles as the "still bound" flag.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.ui.UIUtility.DexaViews.ScrollChangingInterceptScrollView;
import com.shuyu.gsyvideoplayer.R;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralZoneSetting_ViewBinding implements Unbinder {
    /**
     * Holds the bound target until unbind(); null means the bindings are already cleared.
     */
    private AlarmCentralZoneSetting zoneSettingTarget;

    /**
     * Every lookup is required: Butterknife's Utils throws IllegalStateException when an id is
     * missing from the root or the view has another type, so a layout missing any of these ids
     * fails here.
     */
    public AlarmCentralZoneSetting_ViewBinding(AlarmCentralZoneSetting target, View view) {
        this.zoneSettingTarget = target;
        // The quoted description string only appears in the exception message, naming the field
        // that failed to bind.
        target.ivZoneSettingDone = Utils.findRequiredViewAsType(view, R.id.ivZoneSettingDone, "field 'ivZoneSettingDone'", ImageView.class);
        target.tvZoneSettingEdit = Utils.findRequiredViewAsType(view, R.id.tvZoneSettingEdit, "field 'tvZoneSettingEdit'", AutofitTextView.class);
        target.rvZoneHomeList = Utils.findRequiredViewAsType(view, R.id.rvZoneHomeList, "field 'rvZoneHomeList'", RecyclerView.class);
        target.rvZoneNormalList = Utils.findRequiredViewAsType(view, R.id.rvZoneNormalList, "field 'rvZoneNormalList'", RecyclerView.class);
        target.rvZone24HourList = Utils.findRequiredViewAsType(view, R.id.rvZone24HourList, "field 'rvZone24HourList'", RecyclerView.class);
        target.tvZoneSettingAddHome = Utils.findRequiredViewAsType(view, R.id.tvZoneSettingAddHome, "field 'tvZoneSettingAddHome'", AutofitTextView.class);
        target.tvZoneSettingAddNormal = Utils.findRequiredViewAsType(view, R.id.tvZoneSettingAddNormal, "field 'tvZoneSettingAddNormal'", AutofitTextView.class);
        target.tvZoneSettingAdd24Hour = Utils.findRequiredViewAsType(view, R.id.tvZoneSettingAdd24Hour, "field 'tvZoneSettingAdd24Hour'", AutofitTextView.class);
        target.tvZoneSettingCancel = Utils.findRequiredViewAsType(view, R.id.tvZoneSettingCancel, "field 'tvZoneSettingCancel'", AutofitTextView.class);
        // The layout id is scrollView while the field is mScrollView; the two names do not match.
        target.mScrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'mScrollView'", ScrollChangingInterceptScrollView.class);
        target.mTvZoneSettingDesc = Utils.findRequiredViewAsType(view, R.id.tvZoneSettingDesc, "field 'mTvZoneSettingDesc'", AutofitTextView.class);
    }

    @Override
    public void unbind() {
        AlarmCentralZoneSetting target = this.zoneSettingTarget;
        // A second call lands here and throws rather than clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the held target first is what turns any later unbind() call into the
            // exception above.
            this.zoneSettingTarget = null;
            target.ivZoneSettingDone = null;
            target.tvZoneSettingEdit = null;
            target.rvZoneHomeList = null;
            target.rvZoneNormalList = null;
            target.rvZone24HourList = null;
            target.tvZoneSettingAddHome = null;
            target.tvZoneSettingAddNormal = null;
            target.tvZoneSettingAdd24Hour = null;
            target.tvZoneSettingCancel = null;
            target.mScrollView = null;
            target.mTvZoneSettingDesc = null;
        }
    }
}
