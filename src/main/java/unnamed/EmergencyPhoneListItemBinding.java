/*
 * Binds a contact item to a list row with a name view and a formatted phone number view. setItem
 * and onChangeItem set bits in dirtyFlags and request a rebind. executeBindings takes and clears
 * the bits under the instance lock and rewrites only the affected views. Bits: 0x1 new item, 0x2
 * name, 0x4 phone number, 0x8 full refresh.
 */
package unnamed;

import android.telephony.PhoneNumberUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import me.grantland.widget.AutofitTextView;

public class EmergencyPhoneListItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout container;
    public final AutofitTextView name;
    public final AutofitTextView phoneNumber;

    private SimpleContactInfo item;
    /**
     * Starts fully set; the constructor's invalidateAll replaces it with 8, a bit that both view
     * masks include.
     */
    private long dirtyFlags = -1;

    public EmergencyPhoneListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.name = (AutofitTextView) bindings[1];
        this.name.setTag(null);
        this.phoneNumber = (AutofitTextView) bindings[2];
        this.phoneNumber.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8;
        }
        requestRebind();
    }
    
    /**
     * Stores the item and marks 0x1, which is in both the name mask 0xb and the phone mask 0xd. It
     * does not call updateRegistration or notifyPropertyChanged.
     */
    public void setItem(SimpleContactInfo Item) {
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1;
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


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((SimpleContactInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(SimpleContactInfo Item, int fieldId) {
        // whole item changed
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        // name changed
        else if (fieldId == 36) {
            synchronized(this) {
                    dirtyFlags |= 0x2;
            }
            return true;
        }
        // phone number changed
        else if (fieldId == 37) {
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
            // Snapshot and clear together, so a change arriving mid-pass sets fresh bits for a
            // later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SimpleContactInfo Item = this.item;
        java.lang.String Itemname = null;
        java.lang.String ItemphoneNumber = null;

        // Example: a phone change sets 0x4. 0x4 & 0xd is 4, so the number is reread and
        // reformatted, while 0x4 & 0xb is 0 and the name view is untouched.
        long dirtyFlags3 = dirtyFlags & 0xfL;
        if ((dirtyFlags3 != 0)) {


                if ((dirtyFlags & 0xdL) != 0) {
                        if (Item != null) {
                            // read Item.phoneNumber
                            ItemphoneNumber = Item.getPhoneNumber();
                        }
                    // read PhoneNumberUtils.formatNumber(Item.phoneNumber)
                    ItemphoneNumber = PhoneNumberUtils.formatNumber(ItemphoneNumber);
                }
                if ((dirtyFlags & 0xbL) != 0) {
                        if (Item != null) {
                            // read Item.name
                            Itemname = Item.getName();
                        }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewUtils.setTextIfChanged(this.name, Itemname);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewUtils.setTextIfChanged(this.phoneNumber, ItemphoneNumber);
        }
    }
    public static EmergencyPhoneListItemBinding inflate(View view, DataBindingComponent bindingComponent) {
        // The tag must equal this layout key exactly; otherwise, or when it is null, a
        // RuntimeException is thrown.
        if (!"layout/alarmcentral_emergency_phone_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmergencyPhoneListItemBinding(bindingComponent, view);
    }
}
