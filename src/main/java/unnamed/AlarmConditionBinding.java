/*
 * Binds one AlarmConditionItem to a list row of two icons and two text views. Setters and observed
 * property changes set bits in dirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits under the lock and updates only the views whose mask matches. Bit 0x1 stands
 * for the whole item, 0x2 to 0x10 for single properties, and 0x20 for the full refresh from
 * invalidateAll.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import me.grantland.widget.AutofitTextView;

public class AlarmConditionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private AlarmConditionItem condition;
    /**
     * Starts at -1, with all bits set; the constructor's invalidateAll then replaces it with 0x20.
     */
    private long dirtyFlags = -1l;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final PercentRelativeLayout root;
    public final AutofitTextView titleText;
    public final AutofitTextView valueText;

    public AlarmConditionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Resolves the root and its four child views into five slots, and the slot index alone
        // decides which view each field receives.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.leftIcon = (ImageView) bindings[4];
        this.leftIcon.setTag(null);
        this.rightIcon = (ImageView) bindings[1];
        this.rightIcon.setTag(null);
        this.root = (PercentRelativeLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (AutofitTextView) bindings[2];
        this.titleText.setTag(null);
        this.valueText = (AutofitTextView) bindings[3];
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // 0x20 is part of every mask tested in executeBindings (0x3f, 0x23, 0x25, 0x29,
                // 0x31), so the next pass refreshes all four views.
                dirtyFlags = 0x20l;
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

    public void setCondition(AlarmConditionItem condition) {
        // Registers the item on observed slot 0 so its property notifications come back through
        // onFieldChange with localFieldId 0. Bit 0x1 is in every mask, so all views rebind.
        updateRegistration(0, condition);
        this.condition = condition;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCondition((AlarmConditionItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to one dirty bit: 28 sets 0x2 (right icon), 31 sets 0x4 (title), 26
     * sets 0x8 (value text), 25 sets 0x10 (left icon) and 0 sets 0x1 (all views). Any other id
     * returns false and schedules nothing. For example, id 31 leaves 0x4, which passes only the
     * 0x25 mask, so only titleText is rewritten.
     */
    private boolean onChangeCondition(AlarmConditionItem condition, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1l;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized (this) {
                dirtyFlags |= 0x2l;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized (this) {
                dirtyFlags |= 0x4l;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized (this) {
                dirtyFlags |= 0x8l;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized (this) {
                dirtyFlags |= 0x10l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside one lock means a change that arrives while the
        // views are being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int conditionIconResId = 0;
        android.graphics.drawable.Drawable leftIconValue = null;
        java.lang.String conditionName = null;
        int conditionIconRes = 0;
        boolean itemEnabled = false;
        // A null item leaves the defaults below: resource ids 0, a null name and enabled false.
        AlarmConditionItem condition = this.condition;

        if ((dirtyFlags & 0x3fl) != 0) {


            if (((dirtyFlags & 0x23l) != 0)) {

                    if (condition != null) {
                        // read condition.iconResId
                        conditionIconResId = condition.getIconResId();
                    }
            }
            if (((dirtyFlags & 0x25l) != 0)) {

                    if (condition != null) {
                        // read condition.name
                        conditionName = condition.getName();
                    }
            }
            if (((dirtyFlags & 0x29l) != 0)) {

                    if (condition != null) {
                        // read condition.iconRes
                        conditionIconRes = condition.getIconRes();
                    }
            }
            if (((dirtyFlags & 0x31l) != 0)) {


                    if (condition != null) {
                        // read condition.enabled
                        itemEnabled = condition.isEnabled();
                    }
                if((dirtyFlags & 0x31l) != 0) {
                    if(itemEnabled) {
                            dirtyFlags |= 0x80l;
                    }
                    else {
                            dirtyFlags |= 0x40l;
                    }
                }

                    // Only an enabled item gets the enabled drawable. A disabled or null item
                    // leaves leftIconValue null, which clears the left icon.
                    if (itemEnabled) {
                        leftIconValue = getDrawableFromResource(leftIcon, R.drawable.ic_alarm_condition_enabled);
                    }
            }
        }
        if ((dirtyFlags & 0x31l) != 0) {
            ImageUtils.setImage(this.leftIcon, leftIconValue);
        }
        if ((dirtyFlags & 0x23l) != 0) {
            PeripheralItem2.setIcon(this.rightIcon, conditionIconResId);
        }
        if ((dirtyFlags & 0x25l) != 0) {
            TextViewUtils.setTextIfChanged(this.titleText, conditionName);
        }
        if ((dirtyFlags & 0x29l) != 0) {
            this.valueText.setText(conditionIconRes);
        }
    }

    public static AlarmConditionBinding inflate(View rootView, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag is exactly this layout string; any other tag, including
        // null, throws RuntimeException.
        if (!"layout-xxhdpi/alarmcentral_alarm_condition_list_item_0".equals(rootView.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + rootView.getTag());
        }
        return new AlarmConditionBinding(bindingComponent, rootView);
    }
}
