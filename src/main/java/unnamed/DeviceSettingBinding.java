/*
 * Drives a device setting screen from one DeviceSetting: its hint, enabled state and four section
 * flags decide the name field's hint, the alpha of the thumbnail and duration text, whether the
 * thumbnail is clickable, and which rows and labels are shown or gone. setSetting and the
 * setting's own property callbacks set bits in dirtyFlags. executeBindings then takes those bits
 * under the lock and recomputes only the values whose masks they hit, each mask being one property
 * bit plus the replaced-setting and full-pass bits. The views reached through viewIds are exposed
 * as fields for other code but get no values from this binding.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.velrobex.smarthome.ui.UIUtility.DexaViews.HintDefinedEditText;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.SwitchWidget;

import me.grantland.widget.AutofitTextView;

public class DeviceSettingBinding extends ViewDataBinding {

    /**
     * Observed through slot 0; null is allowed and yields the false, null and zero defaults in
     * executeBindings.
     */
    private DeviceSetting setting;
    public final AutofitTextView durationText;
    public final AutofitTextView endText;
    public final SwitchWidget enableSwitch;
    public final AutofitTextView extraText;
    public final AutofitTextView hintLabel;
    public final ImageView thumbnail;

    public final HintDefinedEditText nameInput;
    public final NumberPicker picker;
    public final SwitchWidget notifySwitch;
    public final PercentRelativeLayout repeatRow;
    public final AutofitTextView startText;
    public final AutofitTextView stopText;
    public final PercentRelativeLayout soundRow;
    public final SwitchWidget vibrateSwitch;
    public final PercentRelativeLayout timeRow;
    public final AutofitTextView subtitleText;
    public final AutofitTextView summaryText;
    public final PercentRelativeLayout volumeRow;
    public final AutofitTextView valueText;
    private final static ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps eight layout ids to slots 0xb to 0x12; unlike the tagged views, these keep their tags
     * in the constructor.
     */
    private final static SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.tv_device_setting_hint, 0xb);
        viewIds.put(R.id.tv_setting_page_title, 0xc);
        viewIds.put(R.id.tv_device_setting_value, 0xd);
        viewIds.put(R.id.tv_device_setting_extra, 0xe);
        viewIds.put(R.id.np_device_setting, 0xf);
        viewIds.put(R.id.sw_device_setting_enable, 0x10);
        viewIds.put(R.id.sw_device_setting_vibrate, 0x11);
        viewIds.put(R.id.sw_device_setting_notify, 0x12);
    }
    /**
     * Bits: 0x1 setting replaced, 0x2 enabled, 0x4 hasStop, 0x8 hasTime, 0x10 hasRepeat, 0x20
     * hasSound, 0x40 full invalidation. The constructor's invalidateAll replaces the starting -1
     * with 0x40.
     */
    private long dirtyFlags = -1L;

    public DeviceSettingBinding(DataBindingComponent compoent, View root) {
        super(compoent, root, 0x1);
        // 0x13 gives 19 slots, indices 0 to 0x12; slots 0 to 0xa are tagged views whose tags are
        // cleared below, and the rest are found through viewIds.
        Object[] bindings = mapBindings(compoent, root, 0x13, includes, viewIds);
        this.nameInput = (HintDefinedEditText) bindings[0x1];
        this.nameInput.setTag(null);
        this.hintLabel = (AutofitTextView) bindings[0xb];
        this.thumbnail = (ImageView) bindings[0x2];
        this.thumbnail.setTag(null);
        this.picker = (NumberPicker) bindings[0xf];
        this.volumeRow = (PercentRelativeLayout) bindings[0x0];
        this.volumeRow.setTag(null);
        this.timeRow = (PercentRelativeLayout) bindings[0x8];
        this.timeRow.setTag(null);
        this.repeatRow = (PercentRelativeLayout) bindings[0x9];
        this.repeatRow.setTag(null);
        this.soundRow = (PercentRelativeLayout) bindings[0xa];
        this.soundRow.setTag(null);
        this.enableSwitch = (SwitchWidget) bindings[0x10];
        this.vibrateSwitch = (SwitchWidget) bindings[0x11];
        this.notifySwitch = (SwitchWidget) bindings[0x12];
        this.valueText = (AutofitTextView) bindings[0xd];
        this.subtitleText = (AutofitTextView) bindings[0xc];
        this.summaryText = (AutofitTextView) bindings[0x7];
        this.summaryText.setTag(null);
        this.extraText = (AutofitTextView) bindings[0xe];
        this.durationText = (AutofitTextView) bindings[0x3];
        this.durationText.setTag(null);
        this.startText = (AutofitTextView) bindings[0x4];
        this.startText.setTag(null);
        this.endText = (AutofitTextView) bindings[0x5];
        this.endText.setTag(null);
        this.stopText = (AutofitTextView) bindings[0x6];
        this.stopText.setTag(null);
        setRootTag(root);
        // A full pass with no setting yet sets every section GONE, gives a null hint, dims the
        // thumbnail and duration text to 0.25 and makes the thumbnail unclickable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every section mask, so assigning it alone re-runs every update.
            dirtyFlags = 0x40;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void setSetting(DeviceSetting setting) {
        // Registers the new setting in observable slot 0, then stores it and flags 0x1 so every
        // section is recomputed from it on the next pass.
        updateRegistration(0, setting);
        this.setting = setting;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSetting((DeviceSetting) object, fieldId);
        }
        return false;
    }
    /**
     * Each known field id sets exactly one bit, and ids do not follow bit order: hasTime 49 maps
     * to 0x8 while hasStop 56 maps to 0x4. The hint has no id here, so a hint change shows only
     * after setSetting or a full pass; unknown ids return false.
     */
    private boolean onChangeSetting(DeviceSetting setting, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        // setting.enabled
        else if (fieldId == 55) {
            synchronized (this) {
                    dirtyFlags |= 0x2;
            }
            return true;
        }
        // setting.hasStop
        else if (fieldId == 56) {
            synchronized (this) {
                    dirtyFlags |= 0x4;
            }
            return true;
        }
        // setting.hasTime
        else if (fieldId == 49) {
            synchronized (this) {
                    dirtyFlags |= 0x8;
            }
            return true;
        }
        // setting.hasRepeat
        else if (fieldId == 50) {
            synchronized (this) {
                    dirtyFlags |= 0x10;
            }
            return true;
        }
        // setting.hasSound
        else if (fieldId == 51) {
            synchronized (this) {
                    dirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing in one locked step keeps bits set during this pass pending for
            // the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DeviceSetting setting = this.setting;
        boolean settingEnabled = false;
        java.lang.String settingHint = null;
        boolean settingHasRepeat = false;
        int settingHasSoundVisibility = 0;
        int settingHasTimeVisibility = 0;
        boolean settingHasStop = false;
        int settingHasRepeatVisibility = 0;
        boolean settingHasSound = false;
        int settingHasStopVisibility = 0;
        float settingEnabledAlpha = 0;
        boolean settingHasTime = false;

        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x43 = 0x1 | 0x2 | 0x40: enabled is re-read when the setting is replaced, when
            // enabled itself changes, or on a full pass.
            if ((dirtyFlags & 0x43L) != 0) {
                if (setting != null) {
                    // read setting.enabled
                    settingEnabled = setting.isEnabled();
                }
                if(settingEnabled) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x8000L;
                }
                // Enabled shows at opacity 1.0 and disabled at 0.25; the same value is applied to
                // the thumbnail and the duration text.
                if(settingEnabled) {
                    settingEnabledAlpha = 1.0f;
                }
                else {
                    settingEnabledAlpha = 0.25f;
                }
            }
            if ((dirtyFlags & 0x41L) != 0) {
                if (setting != null) {
                    // read setting.hint
                    settingHint = setting.getHint();
                }
            }
            // 0x61 = 0x1 | 0x20 | 0x40 for hasSound; the sections below follow the same pattern
            // with time 0x8 in 0x49, repeat 0x10 in 0x51 and stop 0x4 in 0x45.
            if ((dirtyFlags & 0x61L) != 0) {
                if (setting != null) {
                    // read setting.hasSound
                    settingHasSound = setting.hasSound();
                }
                if(settingHasSound) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
                if(settingHasSound) {
                    settingHasSoundVisibility = View.VISIBLE;
                }
                else {
                    // GONE, so an absent section takes no space in the layout, unlike INVISIBLE.
                    settingHasSoundVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (setting != null) {
                    // read setting.hasTime
                    settingHasTime = setting.hasTime();
                }
                if(settingHasTime) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                if(settingHasTime) {
                    settingHasTimeVisibility = View.VISIBLE;
                }
                else {
                    settingHasTimeVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (setting != null) {
                    // read setting.hasRepeat
                    settingHasRepeat = setting.hasRepeat();
                }
                if(settingHasRepeat) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
                if(settingHasRepeat) {
                    settingHasRepeatVisibility = View.VISIBLE;
                }
                else {
                    settingHasRepeatVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (setting != null) {
                    // read setting.hasStop
                    settingHasStop = setting.hasStop();
                }
                if(settingHasStop) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
                if(settingHasStop) {
                    settingHasStopVisibility = View.VISIBLE;
                }
                else {
                    settingHasStopVisibility = View.GONE;
                }
            }
        }
        // 0x41 holds no property bit, so the hint is written only when the setting is replaced or
        // on a full pass.
        if ((dirtyFlags & 0x41L) != 0) {
            this.nameInput.setHint(settingHint);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // View.setAlpha needs API 11
            if (getBuildSdkInt() >= 11) {
                this.thumbnail.setAlpha(settingEnabledAlpha);
                this.durationText.setAlpha(settingEnabledAlpha);
            }
            // Clickability follows enabled on every SDK level, while the alpha above is skipped
            // below 11, so older devices get an unclickable thumbnail without the dimming.
            this.thumbnail.setClickable(settingEnabled);
        }
        // hasTime drives two views together, the time row and the summary text.
        if ((dirtyFlags & 0x49L) != 0) {
            this.timeRow.setVisibility(settingHasTimeVisibility);
            this.summaryText.setVisibility(settingHasTimeVisibility);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.repeatRow.setVisibility(settingHasRepeatVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.soundRow.setVisibility(settingHasSoundVisibility);
        }
        // Example: hasStop turns true, so onChangeSetting sets 0x4; 0x4 & 0x45 is nonzero and no
        // other mask contains 0x4, so only these three labels become VISIBLE.
        if ((dirtyFlags & 0x45L) != 0) {
            this.startText.setVisibility(settingHasStopVisibility);
            this.endText.setVisibility(settingHasStopVisibility);
            this.stopText.setVisibility(settingHasStopVisibility);
        }
    }

    public static DeviceSettingBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged with exactly this layout string is accepted; any other tag, null
        // included, throws.
        if (!"layout-xxhdpi/alarmcentral_unbind_device_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DeviceSettingBinding(component, view);
    }

}
