package unnamed;

import android.content.Context;
import android.view.SubMenu;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.SubMenuBuilder;

/**
 * The type Bottom navigation menu with sub menus.
 */
public class BottomNavigationMenuWithSubMenus extends MenuBuilder {
    public BottomNavigationMenuWithSubMenus(Context context) {
        super(context);
    }


    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        // Submenus are allowed here. The new item must be a MenuItemImpl and gets a
        // SubMenuBuilder tied to this menu.
        MenuItemImpl item = (MenuItemImpl) addInternal(group, id, categoryOrder, title);
        SubMenuBuilder subMenu = new SubMenuBuilder(getContext(), this, item);
        item.setSubMenu(subMenu);
        return subMenu;
    }
}
