/*
 * Shows one triggered device in a list row, with the icon, name and state text all read from a
 * TriggeredDeviceItem observed in slot 0. setItem and the item's property callbacks set bits in
 * dirtyFlags under the lock. executeBindings takes and clears those bits, reads only the
 * properties whose masks they hit, and then writes just those views.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import me.grantland.widget.AutofitTextView;

/**
 * Binds one TriggeredDeviceItem to a list row. Dirty bits: 0x1 item replaced, 0x2 icon, 0x4 name,
 * 0x8 state text, 0x10 full invalidation.
 */
public class TriggeredDeviceBinding extends ViewDataBinding {

    private TriggeredDeviceItem item;
    public final PercentRelativeLayout container;
    public final AutofitTextView stateText;
    public final ImageView statusIcon;
    public final AutofitTextView nameText;
    private final static ViewDataBinding.IncludedLayouts includes = null;
    private final static SparseIntArray viewIds = null;
    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 0x10 before any pass reads it.
     */
    private long dirtyFlags = -1L;

    public TriggeredDeviceBinding(DataBindingComponent component, View root) {
        super(component, root, 0x1);
        // Four slots: 0 container, 1 status icon, 2 name, 3 state text; with no id map, all four
        // tags are cleared below.
        Object[] bindings = mapBindings(component, root, 0x4, includes, viewIds);
        this.statusIcon = (ImageView) bindings[0x1];
        this.statusIcon.setTag(null);
        this.container = (PercentRelativeLayout) bindings[0x0];
        this.container.setTag(null);
        this.stateText = (AutofitTextView) bindings[0x3];
        this.stateText.setTag(null);
        this.nameText = (AutofitTextView) bindings[0x2];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed, because 0x10 alone meets every mask.
            dirtyFlags = 0x10;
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
    public void setItem(TriggeredDeviceItem item) {
        // Registers the item in slot 0 so its property changes reach onChangeItem, then flags 0x1
        // so all three views are rebuilt from it.
        updateRegistration(0, item);
        this.item = item;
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
                return onChangeItem((TriggeredDeviceItem) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 reuses the replaced-item bit 0x1; icon 28, name 31 and state text 26 each set
     * their own bit, and any other id returns false without marking anything.
     */
    private boolean onChangeItem(TriggeredDeviceItem item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        // item.icon
        else if (fieldId == 28) {
            synchronized (this) {
                    dirtyFlags |= 0x2;
            }
            return true;
        }
        // item.name
        else if (fieldId == 31) {
            synchronized (this) {
                    dirtyFlags |= 0x4;
            }
            return true;
        }
        // item.stateText
        else if (fieldId == 26) {
            synchronized (this) {
                    dirtyFlags |= 0x8;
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
        TriggeredDeviceItem item = this.item;
        int itemIcon = 0;
        java.lang.String itemName = null;
        int itemStateText = 0;

        // Each mask is one property bit plus item 0x1 and full 0x10, e.g. icon 0x13 = 0x2 | 0x1 |
        // 0x10. A null item leaves icon 0, name null and state text 0.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if (item != null) {
                    // read item.icon
                    itemIcon = item.getIconResId();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (item != null) {
                    // read item.stateText
                    itemStateText = item.getStateTextResId();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The icon is an int passed to PeripheralItem2.setIcon rather than set on the view
            // here; a null item passes 0.
            PeripheralItem2.setIcon(this.statusIcon, itemIcon);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The state text is a resource id, so the int overload of setText looks the string up
            // in the app's resources.
            this.stateText.setText(itemStateText);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // The name goes through setTextIfChanged, while the state text is set on every pass
            // whose bits hit 0x19.
            TextViewUtils.setTextIfChanged(this.nameText, itemName);
        }
    }

    public static TriggeredDeviceBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged with exactly this layout string is accepted; any other tag throws.
        if (!"layout-xxhdpi/alarmcentral_triggered_devices_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TriggeredDeviceBinding(component, view);
    }

}
