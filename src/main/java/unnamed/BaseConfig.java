package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The product's look and icon choices that PeripheralTypes builds on. This build has one product,
 * so it has the default background of the account screens and the default icon sets.
 */
public class BaseConfig {

    /** The background of the login, sign-up and reset-password screens. */
    @SuppressWarnings("deprecation")
    public static Drawable getBackground() {
        return AppContext.get().getResources().getDrawable(R.drawable.account_background);
    }

    /** Whether the power plug takes its alternative icon set. */
    public static boolean hasAltIcons() {
        return false;
    }

    /** Whether smart links show the power plug with its coloured icons. */
    public static boolean useColoredPowerIcons() {
        return false;
    }
}
