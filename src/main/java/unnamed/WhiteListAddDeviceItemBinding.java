/*
 * Binds a delay-time item to a selectable list row with an icon, a title and an arrow that is
 * shown only while the item is selected. setItem registers the item under local field 0, and
 * onChangeItem turns its property ids into dirty bits. executeBindings snapshots and clears those
 * bits under the instance lock before updating only the views they cover. Bits: 0x1 new item, 0x2
 * icon, 0x4 title, 0x8 selection, 0x10 full refresh.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import me.grantland.widget.AutofitTextView;

public class WhiteListAddDeviceItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView icon;
    public final ImageView arrow;
    public final PercentRelativeLayout container;
    public final AutofitTextView title;

    private DelayTimeItem item;
    /**
     * Starts fully set; the constructor's invalidateAll replaces it with 16.
     */
    private long dirtyFlags = -1;

    public WhiteListAddDeviceItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.arrow = (ImageView) bindings[3];
        this.arrow.setTag(null);
        this.container = (PercentRelativeLayout) bindings[0];
        this.container.setTag(null);
        this.title = (AutofitTextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // 16 is the full-refresh bit here because bits 0x1 to 0x8 are taken by the item and
            // its three properties; every mask in executeBindings includes it.
            dirtyFlags = 16;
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

    public void setItem(DelayTimeItem item) {
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        // 0x1 lies in all three view masks, so a new item refreshes the icon, the title and the
        // arrow.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((DelayTimeItem) object, fieldId);
        }
        return false;
    }
    /**
     * Ids 28, 31 and 58 map to bits 0x2, 0x4 and 0x8; any other id returns false with no bit set.
     */
    private boolean onChangeItem(DelayTimeItem item, int fieldId) {
        // whole item changed
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        // icon changed
        else if (fieldId == 28) {
            synchronized(this) {
                    dirtyFlags |= 0x2;
            }
            return true;
        }
        // title changed
        else if (fieldId == 31) {
            synchronized(this) {
                    dirtyFlags |= 0x4;
            }
            return true;
        }
        // selection changed
        else if (fieldId == 58) {
            synchronized(this) {
                    dirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing in the same locked step keeps a change that lands during the pass for the
            // next one.
            this.dirtyFlags = 0;
        }
        int arrowVisibility = 0;
        boolean itemSelected = false;
        DelayTimeItem item = this.item;
        int itemIcon = 0;
        java.lang.String itemTitle = null;

        // Masks: title 0x15, icon 0x13, arrow 0x19, each combining its own bit with 0x1 and 0x10.
        // Example: a selection change sets 0x8. 0x8 & 0x19 is 8, so only the arrow is updated,
        // since 0x8 & 0x15 and 0x8 & 0x13 are both 0.
        if ((dirtyFlags & 0x1fL) != 0) {


                if ((dirtyFlags & 0x15L) != 0) {
                        if (item != null) {
                            // read item.title
                            itemTitle = item.getTitle();
                        }
                }
                if ((dirtyFlags & 0x13L) != 0) {
                        if (item != null) {
                            // read item.icon
                            itemIcon = item.getIcon();
                        }
                }
                if ((dirtyFlags & 0x19L) != 0) {
                        // A null item counts as not selected, so the arrow is set to GONE, while
                        // the title stays null and the icon 0.
                        if (item != null) {
                            // read item.selected
                            itemSelected = item.isSelected();
                        }
                        if((dirtyFlags & 0x19L) != 0) {
                            if(itemSelected) {
                                    dirtyFlags |= 0x40L;
                            }
                            else {
                                    dirtyFlags |= 0x20L;
                            }
                        }


                    // read item.selected ? View.VISIBLE : View.GONE
                    arrowVisibility = ((itemSelected) ? (View.VISIBLE) : (View.GONE));
                }
        }
        if ((dirtyFlags & 0x13L) != 0) {
                // Icon drawing is handed to PeripheralItem2.setIcon with the item's icon value, or
                // 0 when no item is set.
                PeripheralItem2.setIcon(this.icon, itemIcon);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.arrow.setVisibility(arrowVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextViewUtils.setTextIfChanged(this.title, itemTitle);
        }
    }
    public static WhiteListAddDeviceItemBinding inflate(View view, DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws before construction.
        if (!"layout-xxhdpi/alarmcentral_delay_time_setting_white_list_add_device_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WhiteListAddDeviceItemBinding(bindingComponent, view);
    }
}
