/*
 * Binds one observable device item to a list row, showing an icon picked from the item's type and
 * a title taken from its name. setItem and onChangeItem only set bits in dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits and updates just the views they cover.
 * All access to dirtyFlags is under the instance lock, so a bit set during a pass is kept for the
 * next one.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import me.grantland.widget.AutofitTextView;

/**
 * Binds a PeripheralItem to a row with an icon and a title. Dirty bits: 0x1 item replaced, 0x2
 * icon, 0x4 title, 0x8 full invalidate. There is no selection bit.
 */
public class DevicesListItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView icon;
    public final PercentRelativeLayout container;
    public final AutofitTextView title;

    private PeripheralItem item;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 8.
     */
    private long dirtyFlags = -1;

    public DevicesListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.container = (PercentRelativeLayout) bindings[0];
        this.container.setTag(null);
        this.title = (AutofitTextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing because bit 8 is in every mask executeBindings tests, so
            // older bits add nothing.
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

    public void setItem(PeripheralItem Item) {
        // Registers the item under local field id 0, the id that onFieldChange routes to
        // onChangeItem.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((PeripheralItem) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true only for recognised property ids; any other id leaves dirtyFlags unchanged.
     */
    private boolean onChangeItem(PeripheralItem Item, int fieldId) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PeripheralItem item = this.item;
        int itemIconInt0 = 0;
        java.lang.String itemTitle = null;

        // Example: an icon change sets 0x2. 0x2 & 0xb is 2, so the icon is rebound, but 0x2 & 0xd
        // is 0, so the title is skipped. A new item (0x1) or a full refresh (0x8) passes both
        // masks.
        long dirtyFlags3 = dirtyFlags & 0xfL;
        if ((dirtyFlags3 != 0)) {


                if ((dirtyFlags & 0xdL) != 0) {
                        // With a null item the title stays null and the icon value stays 0, and
                        // both are still applied to the views.
                        if (item != null) {
                            // read item.title
                            itemTitle = item.getName();
                        }
                }
                if ((dirtyFlags & 0xbL) != 0) {
                        if (item != null) {
                            // read item.icon
                            itemIconInt0 = item.getType();
                        }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
                PeripheralItem2.setIcon(this.icon, itemIconInt0);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewUtils.setTextIfChanged(this.title, itemTitle);
        }
    }
    public static DevicesListItemBinding inflate(View view, DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws before a binding is built.
        if (!"layout-xxhdpi/alarmcentral_devices_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DevicesListItemBinding(bindingComponent, view);
    }
}
