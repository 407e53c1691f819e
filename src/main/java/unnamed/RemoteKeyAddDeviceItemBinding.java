/*
 * Binds a remote-key item to a selectable list row: a title from the item's name and a chevron
 * shown only while the item is selected. setItem registers the item under local field 0, so its
 * property changes return through onFieldChange to onChangeItem, which turns them into dirty bits.
 * executeBindings then snapshots and clears the bits under the instance lock and updates only the
 * views they cover. Bits: 0x1 new item, 0x2 title, 0x4 selection, 0x8 full refresh.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import me.grantland.widget.AutofitTextView;

public class RemoteKeyAddDeviceItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView chevron;
    public final PercentRelativeLayout container;
    public final AutofitTextView title;

    private RemoteKeyItem item;
    /**
     * Every bit is set at first; invalidateAll in the constructor resets it to 8.
     */
    private long dirtyFlags = -1;

    public RemoteKeyAddDeviceItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The casts assume mapBindings fills indexes 0 to 2 with the container, the title and the
        // chevron.
        this.chevron = (ImageView) bindings[2];
        this.chevron.setTag(null);
        this.container = (PercentRelativeLayout) bindings[0];
        this.container.setTag(null);
        this.title = (AutofitTextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8;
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

    public void setItem(RemoteKeyItem Item) {
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        // Bit 0x1 is in both the title mask 0xb and the selection mask 0xd, so a new item
        // refreshes both views.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((RemoteKeyItem) object, fieldId);
        }
        return false;
    }
    /**
     * Unknown property ids return false and leave dirtyFlags as they were.
     */
    private boolean onChangeItem(RemoteKeyItem Item, int fieldId) {
        // whole item changed
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        // title changed
        else if (fieldId == 31) {
            synchronized(this) {
                    dirtyFlags |= 0x2;
            }
            return true;
        }
        // selection changed
        else if (fieldId == 47) {
            synchronized(this) {
                    dirtyFlags |= 0x4;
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
            this.dirtyFlags = 0;
        }
        int itemSelectedViewVISIBLEViewGONE = 0;
        boolean itemSelected = false;
        RemoteKeyItem item = this.item;
        java.lang.String itemtitle = null;

        // Example: a selection change sets 0x4. 0x4 & 0xd is 4, so isSelected is read and the
        // chevron updated, while 0x4 & 0xb is 0 and the title is kept.
        long dirtyFlags3 = dirtyFlags & 0xfL;
        if ((dirtyFlags3 != 0)) {


                if ((dirtyFlags & 0xbL) != 0) {
                        if (item != null) {
                            // read item.title
                            itemtitle = item.getName();
                        }
                }
                // A null item reads as not selected, so the chevron is set to GONE, which also
                // frees its layout space.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (item != null) {
                            // read item.selected
                            itemSelected = item.isSelected();
                        }
                        if((dirtyFlags & 0xdL) != 0) {
                            if(itemSelected) {
                                    dirtyFlags |= 0x20L;
                            }
                            else {
                                    dirtyFlags |= 0x10L;
                            }
                        }


                    // read item.selected ? View.VISIBLE : View.GONE
                    itemSelectedViewVISIBLEViewGONE = ((itemSelected) ? (View.VISIBLE) : (View.GONE));
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.chevron.setVisibility(itemSelectedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewUtils.setTextIfChanged(this.title, itemtitle);
        }
    }
    public static RemoteKeyAddDeviceItemBinding inflate(View view, DataBindingComponent bindingComponent) {
        // Only this exact tag is accepted; anything else, null included, throws.
        if (!"layout-xxhdpi/alarmcentral_remote_key_add_device_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RemoteKeyAddDeviceItemBinding(bindingComponent, view);
    }
}
