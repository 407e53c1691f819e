/*
 * Static helpers for the home screen's tabs; init fetches the peripheral types and builds the tab
 * list, then discards both results.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

import java.util.ArrayList;

public class HomeTabs {

    public static void init() {
        getPeripheralTypes();
        createTabElements();
    }

    public static ArrayList<DKPeripheralType> getPeripheralTypes() {
        return PeripheralTypes.getPeripheralTypes();
    }

    /**
     * Builds a fresh list on each call, in the fixed order DEVICE, LINK, SETTING.
     */
    public static ArrayList<TabType> createTabElements() {
        Logger.log("createTabElement");
        ArrayList<TabType> tabTypes = new ArrayList<>();
        tabTypes.add(TabType.DEVICE);
        tabTypes.add(TabType.LINK);
        tabTypes.add(TabType.SETTING);

        return tabTypes;
    }

    /**
     * Both selectors hand back the screen they are given unchanged, and isUnsupported always
     * reports false.
     */
    public static ScreenNavigator.Screen selectFirst(ScreenNavigator.Screen screen) {
        return screen;
    }

    public static ScreenNavigator.Screen selectSecond(ScreenNavigator.Screen screen) {
        return screen;
    }

    public static boolean isUnsupported() {
        return false;
    }
}
