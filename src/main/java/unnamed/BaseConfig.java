package unnamed;

import android.graphics.drawable.Drawable;

import java.text.NumberFormat;
import java.util.Locale;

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

    /** MAIN starts with the current region's card (name, time, connection, weather). */
    public static boolean isRegionCardEnabled() {
        return true;
    }

    /** The region card has its background picture and room for the weather; else it shows the place only. */
    public static boolean hasRegionBackground() {
        return true;
    }

    /** Money amounts (power costs) in the currency the settings name, in the phone's language. */
    public static NumberFormat getCurrencyFormat() {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(java.util.Currency.getInstance(
                HomeSettings.INSTANCE.getCurrency() == HomeSettings.Currency.EURO ? "EUR" : "USD"));
        return format;
    }

    /** The settings menu's entries this build offers: web shop, support, widget, units, about. */
    public static boolean isShopVisible() {
        return true;
    }

    public static boolean isSupportVisible() {
        return true;
    }

    public static boolean isWidgetVisible() {
        return true;
    }

    public static boolean isUnitSwitchVisible() {
        return true;
    }

    public static boolean isAboutUsVisible() {
        return true;
    }

    /** The background of the login, sign-up and reset-password screens. */
    @SuppressWarnings("deprecation")
    public static Drawable getBackground() {
        return AppContext.get().getResources().getDrawable(R.drawable.account_background);
    }
}
