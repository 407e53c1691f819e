package unnamed;

import android.graphics.drawable.Drawable;

/** The app's product configuration: switches that differ between builds of the app. */
public class BaseConfig {

    /** Power-plug icons in colour rather than plain. */
    public static boolean useColoredPowerIcons() {
        return false;
    }

    /** The power plug's alternative icon set rather than the default one. */
    public static boolean hasAltIcons() {
        return false;
    }

    /** This build sells alarm systems: a home without devices may start as one (NoDevice). */
    public static boolean supportsAlarmSystem() {
        return true;
    }

    /** The background of the login, sign-up and reset-password screens. */
    @SuppressWarnings("deprecation")
    public static Drawable getBackground() {
        return AppContext.get().getResources().getDrawable(R.drawable.account_background);
    }
}
