/*
 * Binds the seven views of AlarmRemoteKeyPagerFragment and wires two taps: the status icon calls
 * showUnbindDevicesListPage and the setting icon calls showSettingPage. The two clickable views
 * are kept in fields so that unbind() can detach their listeners as well as null the fragment's
 * fields. unbind() succeeds once; a second call throws IllegalStateException, which the fragment's
 * onDestroyView catches.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmRemoteKey.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class AlarmRemoteKeyPagerFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); doubles as the "already cleared" flag.
     */
    private AlarmRemoteKeyPagerFragment remoteKeyPagerTarget;
    /**
     * Held only so unbind() can remove the click listener it sets.
     */
    private View statusClickView;
    private View settingClickView;

    public AlarmRemoteKeyPagerFragment_ViewBinding(AlarmRemoteKeyPagerFragment target, View view) {
        this.remoteKeyPagerTarget = target;
        // Looked up as a plain View first because the raw view is needed for the listener;
        // castView then checks that it is an ImageView.
        View view2 = Utils.findRequiredView(view, R.id.iv_alarm_remote_key_status, "field 'ivAlarmRemoteKeyStatus' and method 'showUnbindDevicesListPage'");
        target.ivAlarmRemoteKeyStatus = Utils.castView(view2, R.id.iv_alarm_remote_key_status, "field 'ivAlarmRemoteKeyStatus'", ImageView.class);
        this.statusClickView = view2;
        // Butterknife's DebouncingOnClickListener swallows rapid repeat taps, so a double tap
        // opens the screen once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showUnbindDevicesListPage();
            }
        });
        target.tvAlarmRemoteKeyNotAddToAlarmSystem = Utils.findRequiredViewAsType(view, R.id.tv_alarm_remote_key_not_added, "field 'tvAlarmRemoteKeyNotAddToAlarmSystem'", AutofitTextView.class);
        target.ivAlarmRemoteKeyBatteryIndicator = Utils.findRequiredViewAsType(view, R.id.iv_alarm_remote_key_battery, "field 'ivAlarmRemoteKeyBatteryIndicator'", ImageView.class);
        target.ivAlarmRemoteKeyStatusIndicator = Utils.findRequiredViewAsType(view, R.id.iv_alarm_remote_key_status_indicator, "field 'ivAlarmRemoteKeyStatusIndicator'", ImageView.class);
        target.tvAlarmRemoteKeyName = Utils.findRequiredViewAsType(view, R.id.tv_alarm_remote_key_name, "field 'tvAlarmRemoteKeyName'", TextView.class);
        // Same lookup-then-cast pattern as the status icon, because this view also gets a click
        // listener.
        View view3 = Utils.findRequiredView(view, R.id.iv_alarm_remote_key_setting, "field 'ivAlarmRemoteKeySetting' and method 'showSettingPage'");
        target.ivAlarmRemoteKeySetting = Utils.castView(view3, R.id.iv_alarm_remote_key_setting, "field 'ivAlarmRemoteKeySetting'", ImageView.class);
        this.settingClickView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showSettingPage();
            }
        });
        target.rlAlarmRemoteKeyMask = Utils.findRequiredViewAsType(view, R.id.rl_alarm_remote_key_mask, "field 'rlAlarmRemoteKeyMask'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AlarmRemoteKeyPagerFragment target = this.remoteKeyPagerTarget;
        // A repeated unbind() throws here, before any field is touched.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.remoteKeyPagerTarget = null;
        target.ivAlarmRemoteKeyStatus = null;
        target.tvAlarmRemoteKeyNotAddToAlarmSystem = null;
        target.ivAlarmRemoteKeyBatteryIndicator = null;
        target.ivAlarmRemoteKeyStatusIndicator = null;
        target.tvAlarmRemoteKeyName = null;
        target.ivAlarmRemoteKeySetting = null;
        target.rlAlarmRemoteKeyMask = null;
        // Clearing the listeners drops the anonymous listeners' captured reference to the
        // fragment.
        this.statusClickView.setOnClickListener(null);
        this.statusClickView = null;
        this.settingClickView.setOnClickListener(null);
        this.settingClickView = null;
    }
}
