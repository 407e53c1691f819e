package unnamed;

/**
 * The interface Shock sensor view state.
 */
public interface ShockSensorViewState extends IconProvider, DeviceStateListener {

    /**
     * Gets icon res id.
     *
     * @return the icon res id
     */
    int getIconResId();

    /**
     * Gets status icon res id.
     *
     * @return the status icon res id
     */
    int getStatusIconResId();

    /**
     * Gets history icon res id.
     *
     * @return the history icon res id
     */
    int getHistoryIconResId();

    /**
     * Gets last event time.
     *
     * @return the last event time
     */
    String getLastEventTime();

    /**
     * Gets threshold.
     *
     * @return the threshold
     */
    int getThreshold();

}
