package unnamed;

/**
 * Reports an on/off state; SwitchItem extends it alongside its own isSwitchOn. The device cards
 * also read whether its battery runs low (they show the low-battery mark).
 */
public interface DeviceStateListener {
  boolean isOn();

  /** A device without a battery, or one the model knows nothing about, is never low. */
  default boolean isLowBattery() {
    return false;
  }
}
