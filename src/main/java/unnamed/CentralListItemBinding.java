/*
 * Keeps one list row in step with a CentralItem: the row's title text, its icon visibility and the
 * title's click listener all come from the bound item. setItem registers the item in observable
 * slot 0 and flags it dirty, and later changes from the item arrive through onFieldChange and
 * onChangeItem, which each set one bit in dirtyFlags. executeBindings swaps dirtyFlags for zero
 * under the lock and refreshes only the views whose masks match the bits it took. Writers and the
 * rebind pass share dirtyFlags only through synchronized blocks on this binding.
 */
package unnamed;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import me.grantland.widget.AutofitTextView;

public class CentralListItemBinding extends ViewDataBinding {
    /**
     * Created on the first rebind that has a non-null item and reused after that; each rebind
     * points it at the current item.
     */
    private CentralClickHandler clickHandler;
    private CentralItem item;
    public final ImageView iconView;
    private final ConstraintLayout rootLayout;
    public final AutofitTextView titleText;
    private final static ViewDataBinding.IncludedLayouts includes = null;
    private final static SparseIntArray viewIds = null;
    /**
     * Bits: 0x1 item replaced, 0x2 title, 0x4 visible, 0x8 full invalidation. The constructor's
     * invalidateAll replaces this starting -1 with 0x8 before any pass reads it.
     */
    private long dirtyFlags = -1L;

    public CentralListItemBinding(DataBindingComponent compoent, View root) {
        super(compoent, root, 0x1);
        // Three slots, 0 root, 1 title, 2 icon; with no includes and no id map, all three views
        // have their tags cleared below.
        Object[] bindings = mapBindings(compoent, root, 0x3, includes, viewIds);
        this.iconView = (ImageView) bindings[0x2];
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0x0];
        this.rootLayout.setTag(null);
        this.titleText = (AutofitTextView) bindings[0x1];
        this.titleText.setTag(null);
        setRootTag(root);
        // Queues a first full pass, so even before setItem the row gets null title text, no click
        // listener and an INVISIBLE icon.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, because 0x8 alone meets every mask in executeBindings.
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
    public void setItem(CentralItem item) {
        // Slot 0 is the only observable slot, since the constructor passes 1 to super; its
        // callbacks are routed to onChangeItem.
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
                return onChangeItem((CentralItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps field ids to bits; id 0 means the whole item changed and reuses the 0x1 bit from
     * setItem. Any other id returns false and leaves dirtyFlags untouched.
     */
    private boolean onChangeItem(CentralItem item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        // item.title
        else if (fieldId == 43) {
            synchronized (this) {
                    dirtyFlags |= 0x2;
            }
            return true;
        }
        // item.visible
        else if (fieldId == 48) {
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
            // Reading and clearing in one locked step means a bit set during this pass stays
            // pending for the next pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CentralItem item = this.item;
        java.lang.String itemTitle = null;
        boolean itemVisible = false;
        CentralClickHandler itemOnClickAndroidViewViewCentralClickHandler = null;
        int itemVisibleViewVISIBLEViewINVISIBLE = 0;

        if ((dirtyFlags & 0xfL) != 0) {



                // 0x9 = item 0x1 | full 0x8: the click listener depends only on which item is
                // bound, so title or visible changes skip it.
                if ((dirtyFlags & 0x9L) != 0) {


                        if (item != null) {
                            // read item::onClick
                            if(clickHandler == null) {
                                clickHandler = new CentralClickHandler();
                            }
                            itemOnClickAndroidViewViewCentralClickHandler = clickHandler.setItem(item);
                        }
                }
                // 0xd = 0x1 | 0x4 | 0x8. Example: a visible change alone sets 0x4; 0x4 & 0xd is
                // nonzero, so the icon is refreshed, while 0x4 & 0xb is zero, so the title is not
                // re-read.
                if ((dirtyFlags & 0xdL) != 0) {


                        if (item != null) {
                            // read item.visible
                            itemVisible = item.isVisible();
                        }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(itemVisible) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }

                            // INVISIBLE rather than GONE, so a hidden icon still keeps its space
                            // in the row; a null item counts as not visible.
                            if(itemVisible) {
                                itemVisibleViewVISIBLEViewINVISIBLE = View.VISIBLE;
                            }
                            else {
                                itemVisibleViewVISIBLEViewINVISIBLE = View.INVISIBLE;
                            }
                }
                // 0xb = 0x1 | 0x2 | 0x8: a title change, a new item or a full pass.
                if ((dirtyFlags & 0xbL) != 0) {


                        if (item != null) {
                            // read item.title
                            itemTitle = item.getTitle();
                        }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.iconView.setVisibility(itemVisibleViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // When the item is null the local handler stays null, which removes any earlier
            // listener from the title.
            this.titleText.setOnClickListener(itemOnClickAndroidViewViewCentralClickHandler);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewUtils.setTextIfChanged(this.titleText, itemTitle);
        }
    }

    public static CentralListItemBinding bind(View view, DataBindingComponent component) {
        // Only a root whose tag equals this layout string is accepted; any other tag, null
        // included, throws before a binding is built.
        if (!"layout-xxhdpi/central_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CentralListItemBinding(component, view);
    }
    public static class CentralClickHandler implements android.view.View.OnClickListener{
        private CentralItem value;
        public CentralListItemBinding.CentralClickHandler setItem(CentralItem value) {
            this.value = value;
            // Returns null for a null item so no listener would be installed; executeBindings only
            // calls this with a non-null item.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards each click on the title to the item bound at the most recent rebind.
            this.value.onClick(view);
        }
    }
}
