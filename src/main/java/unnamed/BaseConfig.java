package unnamed;

/** The app's product configuration: switches that differ between builds of the app. */
public class BaseConfig {

    /** Power-plug icons in colour rather than plain. */
    public static boolean useColoredPowerIcons() {
        return false;
    }
}
