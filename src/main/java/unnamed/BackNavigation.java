package unnamed;

/** The screen Back leads to from the device details screen. */
public final class BackNavigation {

    private BackNavigation() {
    }

    public static ScreenNavigator.Screen resolveBackScreen(ScreenNavigator.Screen listScreen) {
        return listScreen;
    }
}
