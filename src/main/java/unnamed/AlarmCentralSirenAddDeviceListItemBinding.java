/*
 * Binds one list row to a SirenKeyItem: labelName shows the item's name, and the icon is shown
 * only while the item reports itself as selected. setDevice registers the item under slot 0, so
 * its changes arrive through onFieldChange, which turns field ids into dirty bits. executeBindings
 * then updates only the view each bit affects.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralSirenAddDeviceListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final PercentRelativeLayout mRootLayout;
    public final ImageView icon;
    public final AutofitTextView labelName;
    private SirenKeyItem mDevice;
    // 0x1: device, 0x2/0x4: device field changes, 0x8: full rebind
    private long mDirtyFlags = -1L;

    public AlarmCentralSirenAddDeviceListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[2];
        this.mRootLayout = (PercentRelativeLayout) bindings[0];
        this.labelName = (AutofitTextView) bindings[1];
        this.icon.setTag(null);
        this.mRootLayout.setTag(null);
        this.labelName.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the full-rebind bit 0x8, which both update masks contain, so the name and the icon
     * are both refreshed.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks bit 0x1, which both masks in executeBindings include, so a new device refreshes the
     * name and the icon together.
     */
    public void setDevice(SirenKeyItem Device) {
        updateRegistration(0, Device);
        this.mDevice = Device;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDevice((SirenKeyItem) object, fieldId);
        }
        return false;
    }

    /**
     * Field 31 sets 0x2, which only the name mask 0xb covers, and field 53 sets 0x4, which only
     * the icon mask 0xd covers; field 0 sets 0x1 and refreshes both. Other ids return false.
     */
    private boolean onChangeDevice(SirenKeyItem object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SirenKeyItem device = mDevice;
        int iconVisibility = 0;
        String deviceModel = null;
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xbL) != 0 && device != null) {
                // read device.getName()
                deviceModel = device.getName();
            }

            if ((dirtyFlags & 0xdL) != 0) {
                boolean deviceSelected;
                if (device != null) {
                    // read device.isSelected()
                    deviceSelected = device.isSelected();
                } else {
                    deviceSelected = false;
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (deviceSelected) {
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // iconVisibility starts at 0 (View.VISIBLE), and 8 is View.GONE, so an unselected
                // or missing item hides the icon.
                if (!deviceSelected) {
                    iconVisibility = 8;
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.icon.setVisibility(iconVisibility);
        }

        if ((dirtyFlags & 0xbL) != 0) {
            TextViewUtils.setTextIfChanged(this.labelName, deviceModel);
        }
    }
    /**
     * Accepts only a view tagged for this list-item layout; any other view throws, naming the tag
     * that was found.
     */
    public static AlarmCentralSirenAddDeviceListItemBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout-xxhdpi/alarmcentral_siren_add_device_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"+ view.getTag());
        }
        return new AlarmCentralSirenAddDeviceListItemBinding(bindingComponent, view);
    }
}
