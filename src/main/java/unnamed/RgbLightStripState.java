package unnamed;

/**
 * The interface Rgb light strip state.
 */
public interface RgbLightStripState extends IconProvider {

    /**
     * Gets dimmer.
     *
     * @return the dimmer
     */
    int getDimmer();

    /**
     * Is switch on boolean.
     *
     * @return the boolean
     */
    boolean isSwitchOn();

    /**
     * Gets red.
     *
     * @return the red
     */
    int getRed();

    /**
     * Gets green.
     *
     * @return the green
     */
    int getGreen();

    /**
     * Gets blue.
     *
     * @return the blue
     */
    int getBlue();

}
