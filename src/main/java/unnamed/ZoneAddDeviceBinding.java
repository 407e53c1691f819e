/*
 * Binds one PeripheralItem2 to a selectable row: the icon id, the name and the selected flag fill
 * the icon view, the label and the badge's visibility. setItem and the item's property callbacks
 * set bits in dirtyFlags, and executeBindings takes them under the lock and refreshes only the
 * views whose masks match. Each mask is one property bit plus the replaced-item bit 0x1 and the
 * full-pass bit 0x10.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import me.grantland.widget.AutofitTextView;

public class ZoneAddDeviceBinding extends ViewDataBinding {

    /**
     * Observed through slot 0; a null item gives icon 0, a null name and a hidden badge.
     */
    private PeripheralItem2 item;
    public final ImageView badgeView;
    public final ImageView iconView;
    public final AutofitTextView labelText;
    public final PercentRelativeLayout rowLayout;
    private final static ViewDataBinding.IncludedLayouts includes = null;
    private final static SparseIntArray viewIds = null;
    /**
     * Bits: 0x1 item replaced, 0x2 icon, 0x4 name, 0x8 selected, 0x10 full invalidation; the
     * constructor's invalidateAll replaces -1 with 0x10.
     */
    private long dirtyFlags = -1L;

    public ZoneAddDeviceBinding(DataBindingComponent component, View root) {
        super(component, root, 0x1);
        // Four slots: 0 row, 1 icon, 2 label, 3 badge; with no id map, all four tags are cleared.
        Object[] bindings = mapBindings(component, root, 0x4, includes, viewIds);
        this.iconView = (ImageView) bindings[0x1];
        this.iconView.setTag(null);
        this.badgeView = (ImageView) bindings[0x3];
        this.badgeView.setTag(null);
        this.rowLayout = (PercentRelativeLayout) bindings[0x0];
        this.rowLayout.setTag(null);
        this.labelText = (AutofitTextView) bindings[0x2];
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public void setItem(PeripheralItem2 item) {
        // Registers the item in slot 0 so its property changes reach onChangeItem, then flags 0x1
        // to rebuild every view.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((PeripheralItem2) object, fieldId);
        }
        return false;
    }
    /**
     * Besides the whole-item id 0, icon 28, name 31 and selected 59 each set one bit; any other id
     * returns false.
     */
    private boolean onChangeItem(PeripheralItem2 item, int fieldId) {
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
        // item.selected
        else if (fieldId == 59) {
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
        PeripheralItem2 item = this.item;
        int itemIcon = 0;
        int badgeViewVisibility = 0;
        java.lang.String itemName = null;
        boolean itemSelected = false;

        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x13L) != 0) {
                if (item != null) {
                    // read item.icon
                    itemIcon = item.getIconResId();
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                }
            }
            // 0x19 = 0x1 | 0x8 | 0x10. Example: toggling selected sets 0x8, which hits only this
            // mask, so the badge changes while the icon and label are not re-read.
            if ((dirtyFlags & 0x19L) != 0) {
                if (item != null) {
                    // read item.selected
                    itemSelected = item.isSelected();
                }
                if(itemSelected) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                if(itemSelected) {
                    badgeViewVisibility = View.VISIBLE;
                }
                else {
                    // GONE, so an unselected row shows no badge and reserves no space for it.
                    badgeViewVisibility = View.GONE;
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The icon id goes through PeripheralItem2.setIcon; a null item passes 0.
            PeripheralItem2.setIcon(this.iconView, itemIcon);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.badgeView.setVisibility(badgeViewVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewUtils.setTextIfChanged(this.labelText, itemName);
        }
    }

    public static ZoneAddDeviceBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged with exactly this layout string is accepted; any other tag throws.
        if (!"layout-xxhdpi/alarmcentral_zone_add_device_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZoneAddDeviceBinding(component, view);
    }

}
