package unnamed;

import android.content.Context;
import android.view.SubMenu;

/**
 * The type Bottom navigation menu with sub menus.
 */
public class BottomNavigationMenuWithSubMenus extends PowerSwitchable {
    public BottomNavigationMenuWithSubMenus(Context context) {
        super(context);
    }


    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        // Submenus are allowed here. The new item must be a DeviceCallback and gets a
        // PowerToggleView tied to this menu.
        DeviceCallback item = (DeviceCallback) addInternal(group, id, categoryOrder, title);
        PowerToggleView subMenu = new PowerToggleView(getContext(), this, item);
        item.setSubMenu(subMenu);
        return subMenu;
    }
}
