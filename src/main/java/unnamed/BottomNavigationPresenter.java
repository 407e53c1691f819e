/*
 * Connects a BottomNavigationMenuView to a MenuBuilder and carries the view's selected item id
 * across state saves. setMenuView must run before the menu-binding, refresh, save and restore
 * overrides, because each of them dereferences menuView. Refresh calls go straight to the menu
 * view unless setUpdateSuspended(true) has been called. The saved state is a small Parcelable
 * holding one item id. Several other overrides are empty or only return false.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.SubMenuBuilder;

/**
 * The type Bottom navigation presenter.
 */
public class BottomNavigationPresenter implements nk {

    private BottomNavigationMenuView menuView;

    /**
     * While true, the refresh override returns without calling the menu view at all; starts false.
     */
    private boolean updateSuspended = false;

    private MenuBuilder menu;

    /**
     * Set only through setSelectedItemId and returned by b(); it is never read back from the menu
     * view.
     */
    private int selectedItemId;

    /**
     * Sets menu view.
     *
     * @param menuView the menu view
     */
    public void setMenuView(BottomNavigationMenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * Sets selected item id.
     *
     * @param itemId the item id
     */
    public void setSelectedItemId(int itemId) {
        selectedItemId = itemId;
    }

    public void setUpdateSuspended(boolean updateSuspended) {
        this.updateSuspended = updateSuspended;
    }

    /**
     * Hands the menu to the view before storing it; menuView must already be set or this throws
     * NullPointerException.
     */
    @Override
    public void a(Context context, MenuBuilder menu) {
        this.menuView.a(menu);
        this.menu = menu;
    }

    @Override
    public void a(MenuBuilder menu, boolean allMenusAreClosing) {

    }

    /**
     * cleared chooses which refresh call the view gets: true calls menuView.a() and false calls
     * menuView.b(). Nothing reaches the view while updates are suspended.
     */
    @Override
    public void a(boolean cleared) {
        if (updateSuspended) {
            return;
        }

        if (cleared) {
            menuView.a();
        } else {
            menuView.b();
        }
    }

    @Override
    public void a(nk.a callback) {

    }

    @Override
    public boolean a() {
        return false;
    }


    @Override
    public boolean a(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean b(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean a(SubMenuBuilder subMenu) {
        return false;
    }

    /**
     * Returns the id last given to setSelectedItemId, or 0 if it was never called.
     */
    @Override
    public int b() {
        return selectedItemId;
    }

    /**
     * Captures the view's current selection, not selectedItemId, into a new MenuSavedState.
     */
    @Override
    public Parcelable c() {
        MenuSavedState savedState = new MenuSavedState();
        savedState.selectedItemId = menuView.getSelectedItemId();
        return savedState;
    }

    /**
     * Any other Parcelable, including null, is ignored and leaves the view's selection unchanged.
     */
    @Override
    public void a(Parcelable state) {
        if (state instanceof MenuSavedState) {
            menuView.a(((MenuSavedState) state).selectedItemId);
        }
    }

    /**
     * The type Menu saved state.
     */
    static class MenuSavedState implements Parcelable {
        /**
         * The only parcelled value; writeToParcel and the Parcel constructor must write and read
         * it in the same order.
         */
        int selectedItemId;

        /**
         * Instantiates a new Menu saved state.
         */
        MenuSavedState() {
        }

        /**
         * Instantiates a new Menu saved state.
         *
         * @param in the in
         */
        MenuSavedState(Parcel in) {
            selectedItemId = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(selectedItemId);
        }

        /**
         * The constant CREATOR.
         */
        public static final Creator<MenuSavedState> CREATOR = new Creator<MenuSavedState>() {
            // Rebuilds the state by reading back the single int that writeToParcel wrote.
            @Override
            public MenuSavedState createFromParcel(Parcel in) {
                return new MenuSavedState(in);
            }

            @Override
            public MenuSavedState[] newArray(int size) {
                return new MenuSavedState[size];
            }
        };
    }

}
