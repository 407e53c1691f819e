package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;

/**
 * The type Bottom navigation menu.
 */
public final class BottomNavigationMenu extends MenuBuilder {
    /**
     * Instantiates a new Bottom navigation menu.
     *
     * @param context the context
     */
    public BottomNavigationMenu(Context context) {
        super(context);
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        throw new UnsupportedOperationException("BottomNavigationView does not support submenus");
    }

    @Override
    protected MenuItem addInternal(int group, int id, int order, CharSequence title) {
        // Adding a sixth item throws before anything changes, so this menu never holds more than
        // five items.
        if (size() + 1 > 5) {
            throw new IllegalArgumentException("Maximum number of items supported by BottomNavigationView is 5. Limit can be checked with BottomNavigationView#getMaxItemCount()");
        }
        // Item-change dispatch is paused while the item is added and made exclusive-checkable,
        // then resumed.
        stopDispatchingItemsChanged();
        MenuItem item = super.addInternal(group, id, order, title);
        if (item instanceof MenuItemImpl) {
            MenuItemImpl itemImpl = (MenuItemImpl) item;
            itemImpl.setExclusiveCheckable(true);
        }
        startDispatchingItemsChanged();
        return item;
    }

}
