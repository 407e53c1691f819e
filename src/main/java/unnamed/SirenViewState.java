package unnamed;

/**
 * The interface Siren view state.
 */
public interface SirenViewState extends IconProvider, DeviceStateListener {

    /**
     * Is armed boolean.
     *
     * @return the boolean
     */
    boolean isArmed();

    /**
     * Gets icon res id.
     *
     * @return the icon res id
     */
    int getIconResId();

    /**
     * Gets text res id.
     *
     * @return the text res id
     */
    int getTextResId();

    /**
     * Gets history text res id.
     *
     * @return the history text res id
     */
    int getHistoryTextResId();

    /**
     * Gets last event time.
     *
     * @return the last event time
     */
    String getLastEventTime();

    /**
     * Is settable boolean.
     *
     * @return the boolean
     */
    boolean isSettable();
}
