package unnamed;

/**
 * The interface Setting view state.
 */
public interface SettingViewState extends IconProvider, DeviceStateListener {

    /**
     * Is enabled boolean.
     *
     * @return the boolean
     */
    boolean isEnabled();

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
}
