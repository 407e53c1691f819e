package unnamed;

/**
 * Icon and state showing whether a device is assigned to an alarm.
 */
public interface StatusIndicator extends IconProvider, DeviceStateListener {
    /**
     * Drawable id for the current assignment state.
     */
    public int getIconResId();

    public boolean isActive();
}
