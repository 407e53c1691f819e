/*
 * Fills a device row from a PeripheralItem: the value from getType goes to PeripheralItem2.setIcon
 * for the remove icon, and the name goes into the device name text. setItem and the item's
 * property callbacks set bits in dirtyFlags, and executeBindings takes them under the lock and
 * updates only the views whose masks match. The card icon is reached through viewIds and receives
 * no value here.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import me.grantland.widget.AutofitTextView;

public class UnbindDeviceBinding extends ViewDataBinding {

    private PeripheralItem item;
    public final ImageView cardIcon;
    public final AutofitTextView deviceName;
    public final ImageView removeIcon;
    public final PercentRelativeLayout root;
    private final static ViewDataBinding.IncludedLayouts includes = null;
    private final static SparseIntArray viewIds = new SparseIntArray();

    static {
        // The card icon is found by its id at slot 3, so the constructor keeps its tag.
        viewIds.put(R.id.iv_unbind_device_card, 0x3);
    }
    /**
     * Bits: 0x1 item replaced, 0x2 icon, 0x4 name, 0x8 full invalidation; the constructor's
     * invalidateAll replaces -1 with 0x8.
     */
    private long dirtyFlags = -1L;

    public UnbindDeviceBinding(DataBindingComponent component, View root) {
        super(component, root, 0x1);
        // Four slots: 0 root, 1 remove icon, 2 name, 3 card icon.
        Object[] bindings = mapBindings(component, root, 0x4, includes, viewIds);
        this.cardIcon = (ImageView) bindings[0x3];
        this.removeIcon = (ImageView) bindings[0x1];
        this.removeIcon.setTag(null);
        this.root = (PercentRelativeLayout) bindings[0x0];
        this.root.setTag(null);
        this.deviceName = (AutofitTextView) bindings[0x2];
        this.deviceName.setTag(null);
        // Here root is the constructor's View parameter, which shadows the root field of the same
        // name.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8;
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
    public void setItem(PeripheralItem item) {
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(6);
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
     * Only icon 28 and name 31 are mapped besides the whole-item id 0; any other id returns false.
     */
    private boolean onChangeItem(PeripheralItem item, int fieldId) {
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
        PeripheralItem item = this.item;
        int itemIcon = 0;
        java.lang.String itemName = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb = 0x1 | 0x2 | 0x8. Example: a name-only change sets 0x4, which misses 0xb, so
            // getType is not read and the icon is not touched.
            if ((dirtyFlags & 0xbL) != 0) {
                if (item != null) {
                    // read item.icon
                    itemIcon = item.getType();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // A null item passes 0 here.
            PeripheralItem2.setIcon(this.removeIcon, itemIcon);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewUtils.setTextIfChanged(this.deviceName, itemName);
        }
    }

    public static UnbindDeviceBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged with exactly this layout string is accepted; any other tag throws.
        if (!"layout-xxhdpi/alarmcentral_unbind_device_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UnbindDeviceBinding(component, view);
    }

}
