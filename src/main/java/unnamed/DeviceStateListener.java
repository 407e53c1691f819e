package unnamed;

/**
 * Reports an on/off state; SwitchItem extends it alongside its own isSwitchOn.
 */
public interface DeviceStateListener {
  boolean isOn();
}
